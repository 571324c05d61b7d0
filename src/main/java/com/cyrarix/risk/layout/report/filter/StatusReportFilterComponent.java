/*
 * Builds a form with start, end and marker date fields for a status report and passes the chosen
 * range on to listeners. The constructor computes default start and end dates from the report's
 * configured week offsets, and createFormContext seeds the date fields with them. handleEvent
 * reads the three fields and, only when start and end are valid, wraps them in a DateFilter and
 * fires it with the marker date and the current model as a StatusReportVO. It runs after each
 * model change and whenever the registered update button's AJAX handler is invoked.
 */
package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.base.services.simpleajax.AJAXCommandHandler;
import com.cyrarix.basic.DateUtil;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.filter.DateFilter;
import com.cyrarix.basic.config.ApplicationConfig;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.time.CalendarUtil;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.ComplexField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.mig.html.HTMLFormatter;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.structure.RiskStructureElement;
import com.cyrarix.tool.boundsec.HandlerResult;

import java.lang.invoke.MethodHandles;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class StatusReportFilterComponent extends FormComponent {

	/**
	 * Configuration for {@link StatusReportFilterComponent}.
	 */
	public interface Config extends FormComponent.Config {

		/** Type safe {@link MethodHandles.Lookup} for {@link Config} */
		MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

		@Override
		default void modifyIntrinsicCommands(CommandRegistry registry) {
			FormComponent.Config.super.modifyIntrinsicCommands(registry);

			// Registers the update command as a button, which reaches handleEvent through
			// UpdateStatusReportCommandHandler.
			registry.registerButton(UpdateStatusReportCommandHandler.COMMAND_ID);
		}
	}

	public static final String START_DATE = "startDate";

	public static final String END_DATE = "endDate";

	public static final String MARKER_DATE = "markerDate";

	/**
	 * Defaults computed once at construction; every later form context starts from these same
	 * dates.
	 */
	private Date initStartDate;

	private Date initEndDate;

	/**
	 * Create a {@link StatusReportFilterComponent}.
	 */
	public StatusReportFilterComponent(InstantiationContext context, Config config)
			throws ConfigurationException {
		super(context, config);
		// Read initial values from config.
		int weeksFromToday = ApplicationConfig.getInstance().getConfig(
				ReportStatusReport.class).getWeeksFromToday();
		int weeksBack = ApplicationConfig.getInstance().getConfig(ReportStatusReport.class)
				.getWeeksBack();
		// Calculate initial start and end date
		Calendar theCalendar = CalendarUtil.createCalendar(new Date());
		// The end date is first moved forward from today, e.g. weeksFromToday=1 puts it one week
		// ahead.
		theCalendar.add(Calendar.WEEK_OF_MONTH, weeksFromToday);
		this.initEndDate = theCalendar.getTime();
		// Only the stored end date is cut to day begin; the calendar keeps the time of day for the
		// next step.
		this.initEndDate = DateUtil.adjustToDayBegin(this.initEndDate);
		// Moves back from the end point, not from today, so the range spans weeksBack weeks: with
		// weeksFromToday=1 and weeksBack=4 the start is three weeks before today.
		theCalendar.add(Calendar.WEEK_OF_MONTH, -1 * weeksBack);
		this.initStartDate = theCalendar.getTime();
		this.initStartDate = DateUtil.adjustToDayBegin(this.initStartDate);
	}

	@Override
	public FormContext createFormContext() {
		// Start Date
		ComplexField theStartField = FormFactory.newDateField(START_DATE, null, false);
		// EndDate
		ComplexField theEndField = FormFactory.newDateField(END_DATE, null, false);
		
		// Init fields with values calculated in the constructor 
		theStartField.setValue(this.initStartDate);
		theEndField.setValue(this.initEndDate);

		// The marker field gets no initial value, so handleEvent may pass a null marker date until
		// the user sets one.
		ComplexField theMarkerField = FormFactory.newComplexField(MARKER_DATE, HTMLFormatter.getInstance()
				.getDateFormat());
		FormContext theContext = new FormContext("FormContext", getResPrefix());
		theContext.addMember(theStartField);
		theContext.addMember(theEndField);
		theContext.addMember(theMarkerField);

		
		return theContext;
	}

	/**
	 * {@link AJAXCommandHandler} to update the status report.
	 */
	public static class UpdateStatusReportCommandHandler extends AJAXCommandHandler {

		/** Identifier for the {@link UpdateStatusReportCommandHandler}. */
		public static final String COMMAND_ID = "updateStatusReportChart";

		/**
		 * Create a {@link UpdateStatusReportCommandHandler}.
		 */
		public UpdateStatusReportCommandHandler(InstantiationContext context, AJAXCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext aCommandContext, LayoutComponent aComponent,
				Object model, Map<String, Object> someArguments) {
			// The cast assumes this handler is only bound to a StatusReportFilterComponent; any
			// other component type throws a ClassCastException.
			StatusReportFilterComponent theComponent = (StatusReportFilterComponent) aComponent;
			theComponent.handleEvent();
			return HandlerResult.DEFAULT_RESULT;
		}

	}

	/**
	 * Value object for delivering information about status report.
	 */
	public static class StatusReportVO {
		/**
		 * Package-visible fields that the setters overwrite, so a receiver can change the
		 * delivered values.
		 */
		Filter filter;
		Date markerDate;
		RiskStructureElement structureElement;


		/**
		 * Creates a {@link StatusReportFilterComponent.StatusReportVO}.
		 */
		public StatusReportVO(Filter aFilter, Date aMarkerDate, RiskStructureElement aStructureElement) {
			this.filter = aFilter;
			this.markerDate = aMarkerDate;
			this.structureElement = aStructureElement;
		}
		/**
		 * @return Returns the filter.
		 */
		public Filter getFilter() {
			return this.filter;
		}

		/**
		 * @param aFilter
		 *        The filter to set.
		 */
		public void setFilter(Filter aFilter) {
			this.filter = aFilter;
		}

		/**
		 * @return Returns the markerDate.
		 */
		public Date getMarkerDate() {
			return this.markerDate;
		}

		/**
		 * @param aMarkerDate
		 *        The markerDate to set.
		 */
		public void setMarkerDate(Date aMarkerDate) {
			this.markerDate = aMarkerDate;
		}

		/**
		 * @return Returns the structureElement.
		 */
		public RiskStructureElement getStructureElement() {
			return this.structureElement;
		}

		/**
		 * @param aStructureElement
		 *        The structureElement to set.
		 */
		public void setStructureElement(RiskStructureElement aStructureElement) {
			this.structureElement = aStructureElement;
		}

	}

	@Override
	protected void afterModelSet(final Object oldModel, final Object newModel) {
		super.afterModelSet(oldModel, newModel);
		// The event is fired from the form context, which keeps the dates the user entered.
		this.handleEvent();
	}
	
	/**
	 * Fires selected start and end date values and marker date to given structure.
	 */
	protected void handleEvent() {
		FormContext theCtx = getFormContext();
		FormField theMarkerField = theCtx.getField(MARKER_DATE);
		FormField theStartField = theCtx.getField(START_DATE);
		FormField theEndField = theCtx.getField(END_DATE);
		// Only start and end are checked; if either is invalid nothing is fired and listeners keep
		// the previous value object. The marker field's validity is not checked.
		if (theStartField.isValid() && theEndField.isValid()) {
			Date theMarkerDate = (Date) theMarkerField.getValue();
			Date theStartDate = (Date) theStartField.getValue();
			Date theEndDate = (Date) theEndField.getValue();
			// The filter takes the dates exactly as entered, with no check that start lies before
			// end.
			DateFilter theFilter = new DateFilter(theStartDate, theEndDate);
			fireModelEvent(
					new StatusReportVO(theFilter, theMarkerDate, (RiskStructureElement) getModel()),
					1);
		}
	}

	@Override
	protected boolean supportsInternalModel(Object anObject) {
		// Limits models to structure elements, which handleEvent relies on when it casts
		// getModel().
		return (anObject instanceof RiskStructureElement);
	}

	@Override
	protected boolean isChangeHandlingDefault() {
		return false;
	}
}
