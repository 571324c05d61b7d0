/*
 * Filters the model's risks across a range of versions picked in two select fields, on top of the
 * category, type and state fields that the superclass adds. addSelections adds the start and end
 * version fields and hangs a listener on the start field that narrows the end field's options.
 * handleEvent swaps any VersionRangeFilter in the inherited filter list for one built from the
 * current selections, and only then lets the base class filter and fire the selection.
 * getObjectSetForFilter gathers every listed version's copies of the model's current risks, so the
 * range filter can pick among them by version. The command handler refuses a start day later than
 * the end day.
 */
package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.base.services.simpleajax.AJAXCommandHandler;
import com.cyrarix.basic.ConfigurationUtil;
import com.cyrarix.basic.DateUtil;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.FilterUtil;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.mig.html.HTMLConstants;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.filter.VersionDescriptorDateFilter;
import com.cyrarix.risk.base.filter.VersionRangeFilter;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.VersionUtil;
import com.cyrarix.risk.layout.list.VersionLabelProvider;
import com.cyrarix.tool.boundsec.HandlerResult;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Specific component for the risk trend report filter component
 */
public class RiskTrendFilterComponent extends RiskFilterComponent {

	public static final String VERSION_START = "startVersion";
	
	public static final String VERSION_END = "endVersion";
	
	public static final String START_DATE = "startDate";
	
	public static final String END_DATE = "endDate";
	
	public static final String SECTION_NAME = "Report-RiskTrendAnalysis";
	
	public static final String VERSION_COUNT = "defaultVersionCount";
	/**
	 * Read once, when the class loads, from the configuration section above, with 6 as the
	 * fallback; updateFormContext passes it as the count for the default version range.
	 */
	public static int VERSION_COUNT_INT = ConfigurationUtil.getIntValue(SECTION_NAME, VERSION_COUNT, 6);

	/** Configuration interface of {@link RiskTrendFilterComponent}. */
	public interface Config extends RiskFilterComponent.Config {

		MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

		@Override
		default void modifyIntrinsicCommands(CommandRegistry registry) {
			RiskFilterComponent.Config.super.modifyIntrinsicCommands(registry);
			// Registers the trend command's button on top of the inherited update button.
			registry.registerButton(UpdateRiskTrendFilterCommandHandler.COMMAND_ID);
		}

	}

	/**
	 * {@link CommandHandler} for {@link RiskTrendFilterComponent}.
	 * 
	 * @see #handleCommand(DisplayContext, LayoutComponent, Object, Map)
	 */
	public static class UpdateRiskTrendFilterCommandHandler extends AbstractRiskFilterComponent.UpdateRiskFilterCommandHandler implements HTMLConstants {

		/** {@link CommandHandler} identifier. */
		public static final String COMMAND_ID = "updateRiskTrendFilter";

		/**
		 * Creates a {@link RiskTrendFilterComponent.UpdateRiskTrendFilterCommandHandler} from the given
		 * configuration.
		 * 
		 * @param context
		 *        See {@link AJAXCommandHandler#AJAXCommandHandler(InstantiationContext, Config)}.
		 * @param config
		 *        See {@link AJAXCommandHandler#AJAXCommandHandler(InstantiationContext, Config)}.
		 */
		public UpdateRiskTrendFilterCommandHandler(InstantiationContext context, AJAXCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext aCommandContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			// If hasErrors finds a start day after the end day, the command returns at once and
			// leaves both the filter list and the selection as they were. Otherwise the superclass
			// rebuilds the filters, pulling in the range filter through getAdditionalFilters, and
			// casts the component to RiskFilterComponent.
			FormContext theContext = ((FormComponent) aComponent).getFormContext();
			FormField theStartField = theContext.getField(VERSION_START);
			FormField theEndField = theContext.getField(VERSION_END);
			if (this.hasErrors(theStartField, theEndField)) {
				return HandlerResult.DEFAULT_RESULT;
			}
			super.handleCommand(aCommandContext, aComponent, model, someArguments);
			return HandlerResult.DEFAULT_RESULT;
		}

		/**
		 * Reports an error only when both fields are valid, both selections resolve to a date, and
		 * the start day comes after the end day. Invalid fields or missing dates return false, so
		 * the command still runs. Example: a start at 14:00 and an end at 09:00 on the same day
		 * both become that day's start, are equal, and pass.
		 */
		private boolean hasErrors(FormField aStartField, FormField aEndField) {
			boolean validBoth = aStartField.isValid() && aEndField.isValid();
			if (validBoth) {
				Date theStartDate = VersionUtil.getDateFor((Collection) aStartField.getValue());
				Date theEndDate = VersionUtil.getDateFor((Collection) aEndField.getValue());
				// with that check, we can ensure that VersionDescriptorDateFilter behaves correctly
				if (theStartDate == null || theEndDate == null) {
					return false;
				} else {
					// we don't need time values, but only whole days
					theStartDate = DateUtil.adjustToDayBegin(theStartDate);
					theEndDate = DateUtil.adjustToDayBegin(theEndDate);
					if (theStartDate.before(theEndDate) || theStartDate.equals(theEndDate)) {
						return false;
					} else {
						return true;
					}
				}
			} else {
				return false;
			}
		}

		@Override
		protected Collection getAdditionalFilters(FormContext aContext, RiskFilterComponent comp) {
			// Holds one entry: the range filter from the two single selections, which are passed
			// on as they are even when null.
			ArrayList theList = new ArrayList(1);
			VersionDescriptor theStartDesc = (VersionDescriptor) ((SelectField) aContext.getField(VERSION_START)).getSingleSelection();
			VersionDescriptor theEndDesc = (VersionDescriptor) ((SelectField) aContext.getField(VERSION_END)).getSingleSelection();
			theList.add(new VersionRangeFilter(theStartDesc, theEndDesc));
			return theList;
		}

	}


	/**
	 * Attached to the start field and keeps the end field whose options and selection it rewrites
	 * whenever the start value changes.
	 */
	public static class VersionEndDateListener implements ValueListener {

		SelectField endField;

		public VersionEndDateListener(SelectField aEndField) {
			super();
			this.endField = aEndField;
		}

		public void valueChanged(FormField aField, Object aOldValue, Object aNewValue) {
			if (aField instanceof SelectField) {
				SelectField theStartField = (SelectField) aField;

				// The end field's new options are the start field's options kept by a
				// VersionDescriptorDateFilter built from the start date to the current time.
				List theStartFieldSelected = theStartField.getSelection();
				List theStartFieldOptions = theStartField.getOptions();
				Date theStartFieldDate = VersionUtil.getDateFor(theStartFieldSelected);

				Filter theFilter = new VersionDescriptorDateFilter(theStartFieldDate, new Date());
				List theEndFieldOptions = FilterUtil.filterList(theFilter, theStartFieldOptions);

				// The old end selection is read before setOptions replaces the options, so it can
				// be put back afterwards.
				List theEndFieldSelected = endField.getSelection();
				Date theEndFieldDate = VersionUtil.getDateFor(theEndFieldSelected);

				endField.setOptions(theEndFieldOptions);

				// if both dates are properly set
				if (theStartFieldDate != null && theEndFieldDate != null) {

					// Only when both dates exist and the start is later does the end switch to the
					// last entry of the narrowed options; in every other case the earlier end
					// selection is set again.
					if (theStartFieldDate.after(theEndFieldDate)) {
						// Start Field is 'after' end field - set end field to be of
						// same value as start field!
						Object theObject = theEndFieldOptions.get(theEndFieldOptions.size() - 1);
						ArrayList theList = new ArrayList(1);
						theList.add(theObject);
						endField.setAsSelection(theList);
					}
					else {
						endField.setAsSelection(theEndFieldSelected);
					}
				}
				else {
					endField.setAsSelection(theEndFieldSelected);
				}
			}
		}

	}

	public RiskTrendFilterComponent(InstantiationContext context, Config someAtts) throws ConfigurationException {
		super(context, someAtts);
	}

	/**
	 * afterModelSet calls this before handleEvent when the component is visible, so the version
	 * options and default range match the new model before setFilter reads the selections.
	 */
	@Override
	protected void hookBeforeHandleEvent() {
		super.hookBeforeHandleEvent();
		updateFormContext();
	}
	
	@Override
	protected FormContext addSelections(FormContext aContext) {
		super.addSelections(aContext);
		// Both fields start with no options; updateFormContext below fills them in and sets the
		// default range. The listener is in place before that happens.
		SelectField theStartField = FormFactory.newSelectField(VERSION_START, Collections.EMPTY_LIST);
		SelectField theEndField = FormFactory.newSelectField(VERSION_END, Collections.EMPTY_LIST);
		theStartField.addValueListener(new VersionEndDateListener(theEndField));

		theStartField.setOptionLabelProvider(VersionLabelProvider.INSTANCE);
		theEndField.setOptionLabelProvider(VersionLabelProvider.INSTANCE);

		aContext.addMember(theStartField);
		aContext.addMember(theEndField);
		// create the new list of versions for the popups
		updateFormContext(aContext);
		return aContext;
	}
	
	
	/**
	 * Works on the form context the component already holds; addSelections uses the overload
	 * instead because its context is still being built.
	 */
	private void updateFormContext() {
		updateFormContext(this.getFormContext());
	}

	private void updateFormContext(FormContext aContext) {
		List theVersions = getVersionList();
		RiskItemFilterUtil.setDefaultVersionRangeForFormContext(VERSION_COUNT_INT, theVersions, aContext, VERSION_START, VERSION_END);
	}

	/**
	 * setFilter must run before super.handleEvent, because the base class filters with the list as
	 * it stands and fires the result. becomingVisible also reaches this path through handleEvent.
	 */
	@Override
	protected void handleEvent() {
		FormContext theContext = getFormContext();
		SelectField theStartField = (SelectField) theContext.getField(VERSION_START);
		SelectField theEndField = (SelectField) theContext.getField(VERSION_END);
		setFilter(theStartField, theEndField);
		super.handleEvent();
	}
	
	/**
	 * Every VersionRangeFilter is removed before exactly one is added, so repeated events never
	 * stack up range filters, and the other field filters stay in place. A null list is replaced
	 * by a new one stored on the component.
	 */
	private void setFilter(SelectField aStartField, SelectField aEndField) {
		VersionDescriptor theStartDesc = (VersionDescriptor) aStartField.getSingleSelection();
		VersionDescriptor theEndDesc = (VersionDescriptor) aEndField.getSingleSelection();
		Filter theVersionFilter = new VersionRangeFilter(theStartDesc, theEndDesc);
		//Delete old Filters of this type and add relevant one.
		Collection theFilters = this.getFilters();
		if (theFilters != null) {
			Iterator theIter = theFilters.iterator();
			while (theIter.hasNext()) {
				Object filterObject = theIter.next();
				if (filterObject instanceof VersionRangeFilter) {
					theIter.remove();
				}
			}
		
		} else {
			theFilters = new ArrayList();
			this.setFilters(theFilters);
		}
		theFilters.add(theVersionFilter);
	}


	private List getVersionList() {
		// Assumes the model is a RiskItemHolder. With no model, or no risks, the list is empty;
		// otherwise the first risk's version manager provides the versions.
		RiskItemHolder theModelHolder = (RiskItemHolder) this.getModel();
		if (theModelHolder == null) {
			return new ArrayList();
		}
		Iterator theIter = theModelHolder.getAllRiskItems("Risk").iterator();
		if (!theIter.hasNext()) {
			return new ArrayList();
		}
		Risk theRisk = (Risk) theModelHolder.getAllRiskItems("Risk").iterator().next();

		RiskItemVersionManager theManager = theRisk.getRiskItemVersionHolder().getResponsibleManager();
		return getVersions(theManager);
	}

	private List getVersions(RiskItemVersionManager theManager) {
		// Copies the descriptors, sorts them in their natural order and reverses that order: a
		// sorted [v1, v2, v3] becomes [v3, v2, v1]. The current version is then dropped unless
		// ReportUtil.SHOW_CURRENT_VERSION is set.
		ArrayList unsortedVersions = new ArrayList();
		Iterator theIt = theManager.getRiskItemVersionDescriptors().iterator();
		while (theIt.hasNext()) {
			VersionDescriptor theDesc = (VersionDescriptor) theIt.next();
			unsortedVersions.add(theDesc);
		}
		Collections.sort(unsortedVersions);
		ArrayList sortedVersions = new ArrayList();
		for(int i = unsortedVersions.size() - 1; i >= 0; i--) {
			sortedVersions.add(unsortedVersions.get(i));
		}
		
		if(!ReportUtil.SHOW_CURRENT_VERSION) {
			ReportUtil.removeCurrentVersion(sortedVersions);
		}
		return sortedVersions;
	}

	// overridden methods for model
	@Override
	protected Set getObjectSetForFilter() {
		// Unlike the superclass, this does not walk sub-goals. It returns an empty set when there
		// is no model or the model holds no risks, which also keeps the first-risk lookup below
		// from running on an empty collection.
		Set theSet = new HashSet();
		RiskItemHolder theModelHolder = (RiskItemHolder) this.getModel();
		if (theModelHolder == null) {
			return theSet;
		}
		Iterator theIter = theModelHolder.getAllRiskItems("Risk").iterator();
		if (!theIter.hasNext()) {
			return theSet;
		}

		// Local ids of the model's current risks, used as a set; lookups only test for null. A
		// current risk is its own original, so its local id is the originalID of its copies.
		HashMap keys = new HashMap();
		Iterator iter = theModelHolder.getAllRiskItems("Risk").iterator();
		while (iter.hasNext()) {
			Risk theRiskTmp = (Risk) iter.next();
			keys.put(theRiskTmp.tIdLocal(), Boolean.TRUE);
		}

		// Collects, from each listed version, that version's instances of risks whose originalID
		// is in the model. Example: with model risks A and B, a version holding A and C contributes
		// only its A. The range filter later narrows these by version.
		Risk theRisk = (Risk) theModelHolder.getAllRiskItems("Risk").iterator().next();

		RiskItemVersionManager theManager = theRisk.getRiskItemVersionHolder().getResponsibleManager();
		List theVersions = getVersions(theManager);
		for (int i = 0; i < theVersions.size(); i++) {
			VersionDescriptor theDesc = (VersionDescriptor) theVersions.get(i);
			RiskItemVersionHolder theHolder = theManager.getRiskItemVersionHolder(theDesc);

			Collection theRisks = theHolder.getAllRiskItems("Risk");
			Iterator theRiskIter = theRisks.iterator();
			while (theRiskIter.hasNext()) {
				Risk theCurrent = (Risk) theRiskIter.next();
				// Copies whose originalID is not one of the model's local ids are skipped. The
				// HashSet merges objects that are equal, so a copy reached through more than one
				// version is added once.
				if (keys.get(theCurrent.getValue("originalID")) == null) {
					continue;
				}
				theSet.add(theCurrent);
			}
		}

		return theSet;
	}
}
