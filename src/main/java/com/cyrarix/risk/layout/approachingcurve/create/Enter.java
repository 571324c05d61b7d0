package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayDimension;
import com.cyrarix.layout.DisplayUnit;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.constraints.ComparisonDependency;
import com.cyrarix.layout.form.constraints.RangeConstraint;
import com.cyrarix.layout.form.model.AbstractFormField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.provider.DefaultLabelProvider;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.model.FieldProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.layout.approachingcurve.ApproachingCurveInfoRow;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The {@link LayoutComponent} in the assembly for the creation of curves where the corridor values
 * are entered.
 */
public class Enter extends AbstractCurveAssistantComponent {

	/**
	 * The {@link ApproachingCurve.DATE_TYPE} of the table when the form context was created.
	 */
	private ApproachingCurve.DATE_TYPE dateType;

	/**
	 * 
	 * Creates a new {@link Enter}
	 */
	public Enter(InstantiationContext context, FormComponent.Config config)
			throws ConfigurationException {
		super(context, config);
	}

	/**
	 * Creates a {@link TableField} containing a line that is transformed
	 * afterwards.
	 */
	@Override
	public FormContext createFormContext() {

		FormContext theContext = super.createFormContext();

		// Remembered so that becomingVisible can tell when the date type chosen in the assistant
		// has changed since this form was built.
		this.dateType = getDateType();

		// The table starts with the single empty row from createRowList. The synchro list may be
		// null if the assistant holds none.
		TableField table = CurveGuiHelper.INSTANCE.getTable(dateType,
				createRowList(), theContext, getSynchroList());
		theContext.addMember(table);

		// Only month tables have numeric from and to columns, so only they get the comparison
		// between the two.
		if (ApproachingCurve.DATE_TYPE.MONTH == dateType) {
			createDependencyBetweenMonthFields(table);
		}

		return theContext;
	}

	/**
	 * The {@link CommandHandler} using by this component.
	 */
	public static class Handler extends AbstractCommandHandler {

		/**
		 * The singleton instance of this {@link CommandHandler}.
		 */
		public static final CommandHandler INSTANCE = newInstance(Handler.class, "EnterCurve");

		/**
		 * Create a new {@link CommandHandler}.
		 */
		public Handler(InstantiationContext context, Config config) {
			super(context, config);
		}

		/**
		 * Checks for the correctness of the given values. In case of an error
		 * an error-information is shown and the given values may be corrected.
		 */
		@Override
		public HandlerResult handleCommand(DisplayContext aContext,
				LayoutComponent aComponent, Object model, Map<String, Object> someArguments) {

			// If checkAll fails, nothing is stored in the assistant and no dialog opens. The
			// handler still returns the default result.
			FormContext theContext = ((Enter) aComponent).getFormContext();
			if (theContext.checkAll()) {
				AssistentComponent theAssistent = AssistentComponent.getEnclosingAssistentComponent(aComponent);
				List<TransientCorridorElement> theRows = getRows(theContext);
				// The rows are stored under "rows" before the checks run, so they are kept even
				// when a check then reports errors. Summary reads them back from this key.
				theAssistent.setData("rows", theRows);
				ApproachingCurveContext theDerivateOrder = null;
				Object theLocalModelData = theAssistent.getData("createLocal");
				// The base element is only passed to the overlap check for a local curve, that is
				// when "createLocal" holds an ApproachingCurveInfoRow. Otherwise it stays null.
				if (theLocalModelData instanceof ApproachingCurveInfoRow) {
					theDerivateOrder = ((ApproachingCurveInfoRow) theLocalModelData).getBaseElement();
				}
				ApproachingCurve.DATE_TYPE dateType = (ApproachingCurve.DATE_TYPE) theAssistent.getData("dateTypeField");
                List<? extends TransientCorridorElement> checkResult = TransientCorridorElement.executeOverlappingCheck(theRows, dateType, theDerivateOrder);
                FastList synchroList = (FastList) theAssistent.getData("synchroLists");
                String errorType = null;
                // The bounds check only runs when there is no overlap. At most one kind of error
                // is reported per command, and overlaps come first.
                if (!checkResult.isEmpty()) {
                    errorType = "infoOverlapping";
                } else {
                    checkResult = TransientCorridorElement.executeBoundsCheck(theRows);
                    if (!checkResult.isEmpty()) {
                        errorType = "infoBounds";
                    }
                }
				// A non-empty result here always comes with a non-null errorType, which is used as
				// a resource key suffix in the dialog.
				if (!checkResult.isEmpty()) {
                    openErrorDialog(checkResult, dateType, errorType, aContext, synchroList);
					// "showAgain" is only set when a check failed. This handler never resets it.
					theAssistent.setData("showAgain", Boolean.TRUE);
				}
			}

			return HandlerResult.DEFAULT_RESULT;
		}

        /**
         * Creates an open dialog the info message.
         * 
         * @param checkResult A list of {@link TransientCorridorElement}s that contain the error
         *        information. Can not be <code>null</code>.
         * @param dateType The {@link ApproachingCurve.DATE_TYPE} of the table.
         * @param infoMsg the message to show. Can  not be <code>null</code>.
         * @param aContext The current {@link DisplayContext}.
         * @param synchroList The {@link FastList} for the synchros to show the values immediately. Can be
         *              <code>null</code>.
         */
        protected void openErrorDialog(List<? extends TransientCorridorElement> checkResult, ApproachingCurve.DATE_TYPE dateType,
                String infoMsg, DisplayContext aContext, FastList synchroList) {

            // The error dialog always has a fixed size of 800 by 500 pixels.
            DisplayDimension width = DisplayDimension.dim(800, DisplayUnit.PIXEL);
            DisplayDimension height = DisplayDimension.dim(500, DisplayUnit.PIXEL);
            ErrorDialog.openDialog(checkResult, dateType, infoMsg, aContext, width, height, synchroList);
        }

		/**
		 * Gets the current values from the form.
		 * 
		 * @param aContext
		 *        the current {@link FormContext}
		 * @return a List of the displayed {@link TransientCorridorElement}s.
		 */
		private List<TransientCorridorElement> getRows(FormContext aContext) {
			// The table is looked up by the name "dataTable". Only the rows its view model
			// currently displays are returned, seen as TransientCorridorElement.
			TableField theField = (TableField) aContext.getMember("dataTable");
			return CollectionUtil
					.dynamicCastView(TransientCorridorElement.class, theField.getViewModel()
							.getDisplayedRows());
		}
	}

	/**
	 * A {@link FieldProvider} providing fields managing the corridor
	 * boundaries.
	 * 
	 */
	public static class TransientCorridorFieldProvider implements
			FieldProvider {

		/**
		 * A CSS class for additional inputs using JS synchro.
		 */
		private String _lowerBoundInputCSS;

		/**
		 * A CSS class for additional inputs using JS synchro.
		 */
		private String _upperBoundInputCSS;

        /**
         * Synchro list used for some {@link FormField}s.
         */
		private final FastList _list;

		/**
		 * Creates a new {@link TransientCorridorFieldProvider} using the given css classes for the
		 * corridor bound table.
		 * 
		 * @param lowerBoundInputCSS
		 *        a CSS class assigned to the lower bound input field to enable
		 *        JS synchro (JS data view)
		 * @param upperBoundInputCSS
		 *        a CSS class assigned to the upper bound input field to enable
		 *        JS synchro (JS data view)
		 * @param aList
		 *        the current {@link FastList} used by the {@link #_list}
		 */
		public TransientCorridorFieldProvider(String lowerBoundInputCSS,
                String upperBoundInputCSS, FastList aList) {
			this._lowerBoundInputCSS = lowerBoundInputCSS;
			this._upperBoundInputCSS = upperBoundInputCSS;
            _list = aList;
		}

		/**
		 * Creates the appropriate {@link FormField} for the given element.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public FormMember createField(final Object model, final Accessor accessor, final String property) {
			// For any property not listed below, field stays null. No listener is added and null is
			// returned.
			Object field = null;
			if ("fromMonth".equals(property)) {
				// Month numbers are restricted to values of 0 or more. The RangeConstraint has no
				// upper bound.
				field = FormFactory.newLongField(property, accessor.getValue(model, property), false);
				((AbstractFormField) field).addConstraint(new RangeConstraint(0L, null));
			}
			else if ("toMonth".equals(property)) {
				field = FormFactory.newLongField(property, accessor.getValue(model, property), false);
				((AbstractFormField) field).addConstraint(new RangeConstraint(0L, null));
			}
			else if ("fromMilestones".equals(property)) {
				field = getDateRefField(model, accessor, property);
			}
			else if ("toMilestones".equals(property)) {
				field = getDateRefField(model, accessor, property);
			}
			else if ("green".equals(property)) {
				field = FormFactory.newStringField(property, accessor.getValue(model, property), true);
			}
			else if ("yellowMin".equals(property)) {
				// The lower yellow bound is mandatory. It carries the lower-bound CSS class so the
				// client-side synchro can find it.
				field = FormFactory.newDoubleField(property, accessor.getValue(model, property), false);
				((AbstractFormField) field).setMandatory(true);
				((AbstractFormField) field).setCssClasses(_lowerBoundInputCSS);
			}
			else if ("yellowMinSign".equals(property)) {
				field = getSignField(model, accessor, property);
			}
			else if ("yellowMiddle".equals(property)) {
				field = FormFactory.newStringField(property, accessor.getValue(model, property), true);
			}
			else if ("yellowMaxSign".equals(property)) {
				field = getSignField(model, accessor, property);
			}
			else if ("yellowMax".equals(property)) {
				field = FormFactory.newDoubleField(property, accessor.getValue(model, property), false);
				((AbstractFormField) field).setMandatory(true);
				((AbstractFormField) field).setCssClasses(_upperBoundInputCSS);
			}
			else if ("red".equals(property)) {
				field = FormFactory.newStringField(property, accessor.getValue(model, property), true);
			}

			// Every field created here writes each change straight back into the row object. This
			// is why reading the displayed rows gives the edited values.
			if (field != null) {
				((AbstractFormField) field).addValueListener(new ValueListener() {
					@Override
					public void valueChanged(FormField aField, Object oldValue, Object newValue) {
						// Select fields deliver a List as their value.
						// TransientCorridorAccessor.setValue stores only its first element.
						accessor.setValue(model, property, newValue);
					}
				});
			}
			return (FormMember) field;
		}

        /**
         * A {@link SelectField} that references a {@link FastListElement} of a {@link FastList}.
         * 
         * @param aModel The table row.
         * @param anAccessor The {@link Accessor} for the value.
         * @param aProperty The property.
         * @return A new {@link SelectField}.
         */
        private AbstractFormField getDateRefField(Object aModel, Accessor<? super Object> anAccessor,
                String aProperty) {
            List<FastListElement> theDates = getDateRefValues();
            SelectField theField = FormFactory.newSelectField(aProperty, theDates, false, false);
            Object theValue = anAccessor.getValue(aModel, aProperty);
            // A row without a milestone value leaves the selection empty.
            if (theValue != null) {
                theField.setAsSingleSelection(theValue);
            }
            return theField;
        }

		/**
		 * A {@link SelectField} that references a {@link CurveGuiConstants.Sign}.
		 * 
		 * @param model
		 *        table row
		 * @param accessor
		 *        {@link Accessor} of the value
		 * @param property
		 *        property
		 * @return new {@link SelectField}
		 */
		private AbstractFormField getSignField(Object model, Accessor<? super Object> accessor,
				String property) {
			List<CurveGuiConstants.Sign> theSigns = getSigns();
			SelectField theField = FormFactory.newSelectField(property, theSigns, false, false);
			Object theValue = accessor.getValue(model, property);
			theField.setOptionLabelProvider(DefaultLabelProvider.INSTANCE);
			// Unlike the milestone field, the selection is set even when the row value is null.
			// The field is mandatory, so the user must pick a sign.
			theField.setAsSingleSelection(theValue);
			theField.setMandatory(true);
			return theField;
		}

		/**
		 * The values of {@link CurveGuiConstants.Sign}.
		 * 
		 * @return a List containing the {@link CurveGuiConstants.Sign}.
		 */
		private List<CurveGuiConstants.Sign> getSigns() {
			// Only these two comparison signs can be chosen.
			List<CurveGuiConstants.Sign> signs = new ArrayList<>();
			signs.add(CurveGuiConstants.LESS);
			signs.add(CurveGuiConstants.LESS_OR_EQUAL);
			return signs;
		}

        /**
         * All {@link FastListElement}s of the synchro list.
         * 
         * @return A {@link List} containing the {@link FastListElement}s of {@link #_list}.
         */
        private List<FastListElement> getDateRefValues() {
            // The milestone options are the elements of the synchro list. _list must be non-null
            // whenever milestone columns are created.
            return _list.elements();

        }

	}

	/**
	 * The {@link Accessor} for used with the {@link TransientCorridorElement}.
	 */
	public static class TransientCorridorAccessor implements
			Accessor<TransientCorridorElement> {

		/**
		 * The singleton instance of this {@link Accessor}.
		 */
		public static TransientCorridorAccessor INSTANCE = new TransientCorridorAccessor();

		/**
		 * The value of the given aProperty.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public Object getValue(TransientCorridorElement anElement, String aProperty) {
			return anElement.getValue(aProperty);
		}

		/**
		 * Sets the given value to the given Property.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public void setValue(TransientCorridorElement anElement, String aProperty, Object aValue) {
			// Unwraps single-selection values coming from SelectField, so the row holds the
			// selected element and not the list.
			if (aValue instanceof List) {
				anElement.setValue(aProperty, CollectionUtil.getFirst(aValue));
			}
			else {
				anElement.setValue(aProperty, aValue);
			}
		}

	}

	/**
	 * Create a dependency between the fields of the column
	 * "fromMonth" and "toMonth".
	 * 
	 * @param table
	 *        For this {@link TableField}.
	 */
	private void createDependencyBetweenMonthFields(TableField table) {
		TableModel tableModel = table.getTableModel();
		// The constraint is attached to row 0 only, which is the single row the form starts with.
		Object fromField = tableModel.getValueAt(0, "fromMonth");
		Object toField = tableModel.getValueAt(0, "toMonth");
		// The constraint is only added when both cells actually hold form fields.
		if (fromField instanceof FormField && toField instanceof FormField) {
			((FormField) fromField).addConstraint(new ComparisonDependency(4,
					(FormField) toField));
		}
	}

	/**
	 * Checks whether the table type still is the same. If not, the form
	 * context is removed so that it is recreated.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void becomingVisible() {
		// The form context is removed before super is called, so that becoming visible rebuilds
		// the table for the new date type.
		if (getDateType() != dateType) {
			removeFormContext();
		}
		super.becomingVisible();
	}

	/**
	 * The {@link ApproachingCurve.DATE_TYPE} of this assembly.
	 */
	private ApproachingCurve.DATE_TYPE getDateType() {
		AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(this);
        return (ApproachingCurve.DATE_TYPE) theComp.getData("dateTypeField");
	}

    /**
     * The {@link FastList} for the synchros of this assembly.
     */
    private FastList getSynchroList() {
        AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(this);
        return (FastList) theComp.getData("synchroLists");
    }

	/**
	 * Create a {@link ArrayList} containing an empty row.
	 */
	private List<TransientCorridorElement> createRowList() {
		List<TransientCorridorElement> theRowList = new ArrayList<>();
		// A new curve is entered starting from one empty corridor row.
		theRowList.add(new TransientCorridorElement());
		return theRowList;
	}
}
