package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.col.filter.ReplaceableSearchObjectFilter;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.risk.base.version.VersionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds the fields and filters of the report filter forms.
 */
public class RiskItemFilterUtil {

	/**
	 * A single select over the elements of a list that filters items by an attribute; no
	 * selection means no restriction.
	 */
	public static class FilterField extends SelectField {

		private final String attribute;

		private final ReplaceableSearchObjectFilter filter;

		/**
		 * Creates a field over the given options filtering the given attribute.
		 */
		public FilterField(String aName, List<?> someOptions, String anAttribute, ReplaceableSearchObjectFilter aFilter) {
			super(aName, someOptions, false);
			this.attribute = anAttribute;
			this.filter = aFilter;
		}

		/**
		 * The attribute this field filters.
		 */
		public String getAttribute() {
			return attribute;
		}

		/**
		 * The filter to point at this field's selection.
		 */
		public ReplaceableSearchObjectFilter getFilter() {
			return filter;
		}
	}

	/**
	 * Adds a {@link FilterField} over the elements of the named list, filtering the given
	 * attribute by a {@link RiskItemCategoryFilter}.
	 */
	public static void addField(FormContext aContext, String aFieldName, String anAttribute, String aFastListName) {
		List<?> theOptions = FastList.getFastList(aFastListName).elements();
		aContext.addMember(new FilterField(aFieldName, theOptions, anAttribute, new RiskItemCategoryFilter(anAttribute, null)));
	}

	/**
	 * Gives the start and end fields the given versions as options and selects the default
	 * range: the first <code>aCount</code> versions of the list, from the oldest to the newest of
	 * them.
	 *
	 * @param aCount The number of versions in the default range.
	 * @param someVersions The versions, newest first.
	 */
	public static void setDefaultVersionRangeForFormContext(int aCount, List someVersions, FormContext aContext,
			String aStartName, String anEndName) {
		SelectField theStart = (SelectField) aContext.getField(aStartName);
		SelectField theEnd = (SelectField) aContext.getField(anEndName);
		theStart.setOptions(someVersions);
		theEnd.setOptions(someVersions);
		List<VersionDescriptor> theRange = new ArrayList<>(someVersions.subList(0, Math.min(aCount, someVersions.size())));
		if (theRange.isEmpty()) {
			theEnd.setAsSelection(Collections.emptyList());
			theStart.setAsSelection(Collections.emptyList());
		} else {
			theEnd.setAsSingleSelection(Collections.max(theRange));
			theStart.setAsSingleSelection(Collections.min(theRange));
		}
	}

	/**
	 * Replaces the version and date filters among the given filters by the given one.
	 */
	public static void replaceDateFilter(Collection someFilters, VersionRangeFilter aFilter) {
		someFilters.removeIf(theFilter -> theFilter instanceof VersionRangeFilter || theFilter instanceof VersionDescriptorDateFilter);
		someFilters.add(aFilter);
	}
}
