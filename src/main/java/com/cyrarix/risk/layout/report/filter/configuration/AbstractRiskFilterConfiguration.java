/*
 * Builds the content filters for risk reporting charts and applies them to the objects of the
 * chart's model. The two-argument fill reads the form's filter fields and turns each category
 * selection into a RiskItemCategoryFilter. It then hands the list to filter, which keeps an object
 * only when every filter accepts it, and the result becomes the chart context's filtered objects.
 * Which objects are filtered comes from getObjectSetForFilter, driven by the subclass's getKOType,
 * while the fields themselves are added by the subclass's own fill.
 */
package com.cyrarix.risk.layout.report.filter.configuration;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.reporting.report.view.component.configuration.ProducerFilterConfiguration;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.filter.RiskItemCategoryFilter;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.util.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Basic filter configuration for risk/measure.
 * Only the content filters are implemented here. 
 * 
 */
public abstract class AbstractRiskFilterConfiguration implements ProducerFilterConfiguration {

	/**
	 * @see com.cyrarix.reporting.report.view.component.configuration.ProducerFilterConfiguration#fill(java.lang.Object, com.cyrarix.layout.form.model.FormContext)
	 */
	public abstract void fill(Object aModel, FormContext aContext);

	/**
	 * @see com.cyrarix.reporting.report.view.component.configuration.ProducerFilterConfiguration#fill(com.cyrarix.layout.form.model.FormContext, com.cyrarix.reporting.report.control.producer.ChartContext)
	 */
	public void fill(FormContext aContext, ChartContext aChartContext) {
		// Filters collected from the form; if none are collected, filter keeps every object of the
		// set.
		List filters = new ArrayList();
        Iterator iter = aContext.getMembers();
        while (iter.hasNext()){
        	FormField field = (FormField) iter.next();
        	if (field instanceof RiskItemFilterUtil.FilterField) {
				Object element = ((RiskItemFilterUtil.FilterField) field).getSingleSelection();
				String attribute = ((RiskItemFilterUtil.FilterField) field).getAttribute();
				
				// Only a FastListElement selection becomes a category filter on the field's
				// attribute; a null selection adds no filter and is skipped without a log entry.
				if (element instanceof FastListElement) {
					filters.add(new RiskItemCategoryFilter(attribute, (FastListElement) element));
				} else if (element != null){
					// Any other non-null selection is logged and ignored, so the chart is still
					// filled without that field.
					Logger.info("Cannot add field '"+field.getName()+"' to filter list!",this);
				}
        	}
        }

        // The result of filter is turned into a list before it is stored as the chart context's
        // filtered objects.
        List filteredRisks = CollectionUtil.toList(filter(aChartContext,filters));
        aChartContext.setFilteredObjects(filteredRisks);
	}

	/**
	 * Applies the handed filters to the given objects
	 * 
	 * @param someFilters A Collection of Filters, all of which must accept an object.
     * @param aChartContext the current context
     * @return filtered objects
	 */
	protected Collection filter(ChartContext aChartContext, Collection someFilters) {
        ArrayList risks = new ArrayList();
        // Each object of this set is cast to Risk, so the set must hold only Risk instances.
        Iterator iterator = getObjectSetForFilter(aChartContext).iterator();
		while (iterator.hasNext()) {
			Risk theRisk = (Risk)iterator.next();
			boolean theResult = true;
			Iterator filterIterator = someFilters.iterator();
			// Filters are combined with AND: the first one that rejects the risk ends this loop
			// and drops the risk, so later filters are not asked.
			while (filterIterator.hasNext()) {
				Filter theFilter = (Filter) filterIterator.next();
				if (!theFilter.accept(theRisk)) {
					theResult = false;
					break;
				}
			}
			if (theResult) {
				risks.add(theRisk);
			}
		}
        return risks;
	}

	/** the set which holds the objects to filter
	 * 
	 * @param aChartContext current context
	 * @return set with objects
	 */
	protected Set getObjectSetForFilter(ChartContext aChartContext) {
		// The chart model must be a RiskItemHolder or null; any other type fails at this cast.
		RiskItemHolder riskItemHolder = (RiskItemHolder) aChartContext.getModel();
		// Without a model there is nothing to filter, and the empty set leads to an empty filtered
		// list.
		if (riskItemHolder == null) {
			return Collections.EMPTY_SET;
		}
		return riskItemHolder.getAllRiskItems(getKOType());
	}

    /**
     * Type key passed to getAllRiskItems to choose which items of the holder are filtered.
     */
    protected abstract String getKOType();

	/**
	 * @see com.cyrarix.reporting.report.view.component.configuration.ProducerFilterConfiguration#getFieldsetLabel()
	 */
	public String getFieldsetLabel() {
		// The label is looked up from the TITLE key on every call.
		return Resources.getInstance().getString(I18NConstants.TITLE);
	}

}
