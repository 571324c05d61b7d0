package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.base.services.simpleajax.AJAXCommandHandler;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.filter.ReplaceableSearchObjectFilter;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.tool.boundsec.HandlerResult;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * AbstractRiskFilterComponent is the base class for filter configuration
 * components for a side block (model equals actually selected object).
 */
public abstract class AbstractRiskFilterComponent extends FormComponent {
	
	/**
	 * Active filters; a risk is kept only if every filter accepts it. setFilters replaces this
	 * collection, and subclasses change it in place through getFilters.
	 */
	private Collection filters = new ArrayList();
	
	public AbstractRiskFilterComponent(InstantiationContext context, Config atts) throws ConfigurationException {
		super(context, atts);	
	}
	
	/**
	 * returns the knowledge object type to get via the model. The type depends
	 * on implementation
	 */
	protected abstract String getKOType();

	/**
	 * creates the form context based in the context given. You have to add the
	 * selections needed for filter
	 */
	protected abstract FormContext addSelections(FormContext aContext);
	
	/**
	 * returns the set of objects, which have to be filtered
	 *
	 */
	protected abstract Set getObjectSetForFilter();
	
	
	// overridden methods for FormComponent	
	public FormContext createFormContext() {
		FormContext theContext = new FormContext("FormContext", this.getResPrefix());
		return addSelections(theContext);
	}
	
	@Override
	protected void afterModelSet(Object oldModel, Object newModel) {
		super.afterModelSet(oldModel, newModel);
		// An invisible component drops its form context instead of filtering. becomingVisible
		// recomputes the selection when the component is shown again.
		if (!this.isVisible()) { // nothing to do if component is not visible
			removeFormContext();
		} else {
			// The hook runs first so a subclass can refresh its options for the new model before
			// handleEvent reads the current selections.
			hookBeforeHandleEvent();
			handleEvent();
		}
	}

	/** 
	 * Hooking method which is called before handleEvent() and subclass has to
	 * implement this method for special update.
	 */
	protected void hookBeforeHandleEvent() {
		// implement in subclass
	}
	
	@Override
	protected void becomingVisible() {
		super.becomingVisible();
		// A failure while filtering is logged, not thrown, so the component still becomes visible.
		try {
			handleEvent();
		} catch (Exception e) {
			Logger.error("Failed to init AbstractRiskFilterComponent", e, this);
		}
	}

	/**
	 * filters the objects  and returns a collection of the filtered objects
	 * <p>
	 * Use this, if you do not want to influence the selected model, but only
	 * filter the list without storing filter in filters property.
	 * 
	 * @see #getObjectSetForFilter
	 * @see #filter(Collection)
	 * 
	 * @return the collection of the filtered objects
	 */
	protected Collection filter() {
		return filter(getObjectSetForFilter());
	}
	
	/**
	 * filter the collection of risks, given as parameter.
	 * @param ofRisks the collection of risks to filter
	 * @return the collection of the filtered objects
	 */
	protected Collection filter(Collection ofRisks) {
		// Filters combine with AND. With no filters every element passes, and the first filter
		// that rejects an element ends its check. Every element must be a Risk or the cast fails.
		// The result is a new list in the input's iteration order.
		ArrayList theList = new ArrayList();
		Iterator theIt = ofRisks.iterator();
		while (theIt.hasNext()) {
			Risk theRisk = (Risk) theIt.next();
			boolean theResult = true;
			Iterator theFilterIt = this.filters.iterator();
			while (theFilterIt.hasNext()) {
				Filter theFilter = (Filter) theFilterIt.next();
				if (!theFilter.accept(theRisk)) {
					theResult = false;
					break;
				}
			}
			if (theResult) {
				theList.add(theRisk);	
			}
		}
		return theList;
	}
	
	protected void handleEvent() {
		// Repaints first, then publishes the filtered risks as the new selection.
		invalidate();
		fireSelection(filter());
	}

	/**
	 * Getter for the filters, which have to be applied to the set of objects
	 * @return the filters
	 */
	public Collection getFilters() {
		return filters;
	}

	/**
	 * Setter for the filters
	 * @param aFilters the filters
	 */
	public void setFilters(Collection aFilters) {
		// Stores the given collection itself, so later changes by the caller show up here.
		filters = aFilters;
	}

	protected boolean isChangeHandlingDefault() {
		return false;
	}

	/** Configuration interface of {@link AbstractRiskFilterComponent}. */
	public interface Config extends FormComponent.Config {

		MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

		@Override
		default void modifyIntrinsicCommands(CommandRegistry registry) {
			FormComponent.Config.super.modifyIntrinsicCommands(registry);
			// Adds the update button to the inherited intrinsic commands.
			registry.registerButton(UpdateRiskFilterCommandHandler.COMMAND_ID);
		}

	}

	/**
	 * General {@link CommandHandler} for {@link RiskFilterComponent}.
	 * 
	 * @see #handleCommand(DisplayContext, LayoutComponent, Object, Map)
	 */
	public static class UpdateRiskFilterCommandHandler extends AJAXCommandHandler {

		/** {@link CommandHandler} identifier. */
		public static final String COMMAND_ID = "updateRiskFilter";

		/**
		 * Creates a {@link AbstractRiskFilterComponent.UpdateRiskFilterCommandHandler} from the given
		 * configuration.
		 * 
		 * @param context
		 *        See {@link AJAXCommandHandler#AJAXCommandHandler(InstantiationContext, Config)}.
		 * @param config
		 *        See {@link AJAXCommandHandler#AJAXCommandHandler(InstantiationContext, Config)}.
		 */
		public UpdateRiskFilterCommandHandler(InstantiationContext context, AJAXCommandHandler.Config config) {
			super(context, config);
		}

		public HandlerResult handleCommand(DisplayContext aCommandContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			// Works only on a RiskFilterComponent; any other component fails the cast.
			RiskFilterComponent theComponent = (RiskFilterComponent) aComponent;
			FormContext theContext = theComponent.getFormContext();
			ArrayList theFilters = new ArrayList();
			// Filters from the hook come first, then one filter for each filter field that has a
			// selection.
			theFilters.addAll(getAdditionalFilters(theContext, theComponent));
			Iterator theIt = theContext.getMembers();
			while (theIt.hasNext()) {
				FormField theField = (FormField) theIt.next();
				if (theField instanceof RiskItemFilterUtil.FilterField) {
					RiskItemFilterUtil.FilterField filterField = (RiskItemFilterUtil.FilterField) theField;
					Object theElement = filterField.getSingleSelection();
					ReplaceableSearchObjectFilter theFilter = filterField.getFilter();
					// A field without a selection adds no filter, so it does not restrict the
					// result.
					if (theElement != null) {
						if (theFilter != null) {
							// The field's own filter instance is pointed at the new selection and
							// reused, not copied.
							theFilter.setSearchObject(theElement);
							theFilters.add(theFilter);
						} else {
							// A selection without a filter is only logged, and the field is
							// ignored.
							Logger.info("Cannot add filter for the field '" + theField.getName() + "'!",
								this);
						}
					}
				}
			}
			// The new list replaces all previous filters, including any added elsewhere, before
			// the selection is recomputed.
			theComponent.setFilters(theFilters);
			theComponent.setSelected(theComponent.filter());
			return HandlerResult.DEFAULT_RESULT;
		}

		/**
		 * Provides hook for additional filters.
		 * 
		 * @param aContext
		 *        The {@link FormContext} used for create filters from.
		 * @param aComponent
		 *        The {@link RiskFilterComponent} to retrieve additional filters from.
		 * @return A {@link Collection} containing additional filters.
		 */
		protected Collection getAdditionalFilters(FormContext aContext, RiskFilterComponent aComponent) {
			// By default no filters are added; each call returns a fresh list.
			return new ArrayList();
		}

	}

}
