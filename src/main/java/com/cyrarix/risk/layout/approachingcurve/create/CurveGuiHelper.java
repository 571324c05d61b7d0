/*
 * Builds the form model for a curve-creation dialog. It has a base group with a date-type
 * selector, an optional synchro-list selector and a description field, and a table group whose
 * rows are TransientCorridorElement objects. The shared INSTANCE is the row creator and remover of
 * the table, so each new row links its from and to month fields, and the last row cannot be
 * removed. Column names and column styles both depend on the date type: MONTH gives month columns
 * and any other value gives milestone columns, followed by the same seven band columns. The
 * getters read values back through the member names "tableGroup", "dataTable", "baseGroup" and
 * "description".
 */
package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.Control;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.constraints.ComparisonDependency;
import com.cyrarix.layout.form.constraints.StringLengthConstraint;
import com.cyrarix.layout.form.model.ExpandableStringField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.StringField;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.form.template.ValueWithErrorControlProvider;
import com.cyrarix.layout.table.RowObjectCreator;
import com.cyrarix.layout.table.RowObjectRemover;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.control.TableListControl;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.ColumnCustomization;
import com.cyrarix.layout.table.model.FormTableModel;
import com.cyrarix.layout.table.model.ObjectTableModel;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class which creates the GUI elements
 */
public class CurveGuiHelper implements CurveGuiConstants, RowObjectCreator, RowObjectRemover
{
	/** Singleton instance. */
	public static CurveGuiHelper INSTANCE = new CurveGuiHelper();
	
	/**
	 * Both addBaseGroup and addTableGroup create their groups with this prefix.
	 */
	private static final ResPrefix BASE_GROUP_RES_PREFIX = I18NConstants.ADMIN_CURVE;
	
	/**
	 * Being private, this constructor is used only for INSTANCE, which getTable registers as
	 * creator and remover on each table it builds.
	 */
	private CurveGuiHelper (){}
	
	/**
	 * No action is taken on the removed row object; whether removal is allowed at all is decided
	 * by allowRemoveRow.
	 */
	@Override
	public void removeRow(Object aRowObject, Control aControl) {}

	@Override
	public ResKey allowRemoveRow(int row, TableData data, Control control) {
		// A null result allows removal. With 2 rows in the view model removal is allowed; with 1
		// row the disabled key is returned, so the table cannot be emptied this way.
		if (data.getViewModel().getRowCount() > 1) {
			return null;
		}
		return com.cyrarix.layout.table.I18NConstants.REMOVE_ROW_DISABLED;
	}
	
	/**
	 * Creates a new transient corridor element and links its month fields.
	 */
	@Override
	public Object createNewRow(Control aControl) {
		TransientCorridorElement transientCorridorElement = new TransientCorridorElement();
		// The constraint is attached before the element is returned, so the row's fields are
		// linked as soon as it appears in the table.
		createDependencyBetweenMonthFields(aControl, transientCorridorElement);
		return transientCorridorElement;
	}
	
	/**
	 * When creating a new row with a control, a dependency between month fields (from and to)
	 * shall be created.
	 * 
	 * @param aControl
	 *        List control for tracking fields contained in table model
	 * @param transientCorridorElement
	 *        See {@link #createNewRow(Control)}
	 */
	private void createDependencyBetweenMonthFields(Control aControl, TransientCorridorElement transientCorridorElement) {
		// Assumes the control is a TableListControl; any other control type fails with a
		// ClassCastException.
		TableListControl theControl = (TableListControl) aControl;
		TableModel tableModel = theControl.getTableData().getTableModel();
		List<String> columnNames = tableModel.getColumnNames();
		// Only the MONTH layout has these columns (see getColumns), so for milestone tables no
		// dependency is created.
		if (columnNames.contains("fromMonth") && columnNames.contains("toMonth")) {
			Accessor accessor = tableModel.getColumnDescription("fromMonth")
					.getAccessor();
			// The column accessor reads the cell value of the new element, which is only used
			// further if it is a form field.
			Object fromField = accessor.getValue(transientCorridorElement, "fromMonth");
			accessor = tableModel.getColumnDescription("toMonth").getAccessor();
			Object toField = accessor.getValue(transientCorridorElement, "toMonth");
			
			// The constraint is added to the from field only, with the to field as its comparison
			// partner; if either value is not a FormField, nothing is linked.
			if (fromField instanceof FormField && toField instanceof FormField) {
				((FormField) fromField).addConstraint(new ComparisonDependency(
						4, (FormField) toField));
			}
		}
	}
	
	/**
	 * Creates a table field with an associated {@link TableModel} using the given data for display in
	 * the dialog.
	 */
	public TableField getTable(DATE_TYPE aDateType, List<? extends TransientCorridorElement> someRows,
			FormContainer aGroup, FastList aList) {
		// Column customization is turned off and no default filter provider is set for this table.
		TableConfiguration config = TableConfiguration.table();
		config.setPageSizeOptions(new int[] { 0 });
		config.setColumnCustomization(ColumnCustomization.NONE);
		config.setDefaultFilterProvider(null);
		config.setResPrefix(ResPrefix.legacyString("risk.curve.dataTable"));
		
		// Settings on the default column form the base for every column. setColumnStyles then
		// declares column-specific control providers and css classes.
		ColumnConfiguration defaultColumn = config.getDefaultColumn();
		defaultColumn.setAccessor(Enter.TransientCorridorAccessor.INSTANCE);
		// The two css class names handed to the field provider are the same ones that
		// setColumnStyles puts on the yellowMin and yellowMax columns.
		defaultColumn.setFieldProvider(new Enter.TransientCorridorFieldProvider("cssCurveInputLowerBound",
				"cssCurveInputUpperBound", aList));
		defaultColumn.setControlProvider(ValueWithErrorControlProvider.INSTANCE);
		defaultColumn.setSelectable(true);
		
		// Must run before the ObjectTableModel is built, because the model takes this config.
		setColumnStyles(config, aDateType);
		
		// getColumns and setColumnStyles both branch on aDateType, so the declared columns match
		// the model's column list.
		ObjectTableModel objectTableModel = new ObjectTableModel(getColumns(aDateType), config, someRows, true);
		// The form model is bound to aGroup, which is the group that addTableGroup adds this field
		// to.
		FormTableModel formTableModel = new FormTableModel(objectTableModel, aGroup);
		TableField theTable = FormFactory.newTableField("dataTable", formTableModel, false);
		theTable.setSelectable(true);
		theTable.setRowObjectCreator(this);
		theTable.setRowObjectRemover(this);
		
		return theTable;
	}
	
	/**
	 * Adds a group to the context containing the date type field, the synchro list field and the
	 * description field.
	 */
	public void addBaseGroup(String description, List<DATE_TYPE> allowedDateTypes, DATE_TYPE dateType,
			FormContext aContext, boolean typeCanBeChanged, List<FastList> synchroLists, FastList selectedList) {
		FormGroup baseGroup = new FormGroup("baseGroup", BASE_GROUP_RES_PREFIX);
		addBaseFields(baseGroup, description, allowedDateTypes, dateType, typeCanBeChanged, synchroLists,
				selectedList);
		
		aContext.addMember(baseGroup);
	}
	
	/**
	 * Adds the date type, synchro list and description fields to the given container, using given
	 * initial values.
	 */
	public void addBaseFields(FormContainer aGroup, String description, List<DATE_TYPE> allowedDateTypes,
			DATE_TYPE selectedType, boolean typeCanBeChanged, List<FastList> synchroLists, FastList selectedList) {
		final DATE_TYPE realTypeSelection;
		
		// Example: with allowed [MONTH] and no selection, MONTH is preselected. With two allowed
		// types and no selection the value stays null, and the mandatory type field starts empty.
		if (allowedDateTypes.size() == 1 && selectedType == null) {
			realTypeSelection = allowedDateTypes.get(0);
		} else {
			realTypeSelection = selectedType;
		}

		// The type field is created first because the synchro field registers a value listener on
		// it.
		SelectField typeField = addDateTypeField(aGroup, allowedDateTypes, typeCanBeChanged, realTypeSelection);
		addSynchroListField(aGroup, synchroLists, selectedList, typeField, realTypeSelection);

		ExpandableStringField descriptionField =
			FormFactory.newExpandableStringField("description", description, false);
		
		// Limits the description's length, with 512 as the upper bound.
		descriptionField.addConstraint(new StringLengthConstraint(-1, 512));
		descriptionField.setCollapsed(false);
		aGroup.addMember(descriptionField);
	}
	
	private SelectField addDateTypeField(FormContainer aGroup, List<DATE_TYPE> allowedDateTypes,
			boolean typeCanBeChanged, final DATE_TYPE realTypeSelection) {
		SelectField typeField = FormFactory.newSelectField("dateTypeField", allowedDateTypes);
		typeField.setOptionLabelProvider(Choose.DateTypeLabelProvider.INSTANCE);
		typeField.setMandatory(true);
		typeField.setAsSingleSelection(realTypeSelection);
		// With a single allowed type the field is immutable even when typeCanBeChanged is true.
		typeField.setImmutable(
				!typeCanBeChanged || allowedDateTypes.size() <= 1);
		aGroup.addMember(typeField);
		return typeField;
	}
	
	private void addSynchroListField(FormContainer aGroup, List<FastList> synchroLists, FastList selectedList,
			SelectField typeField, final DATE_TYPE realTypeSelection) {
		// The else branch also adds a "synchroLists" member, so the member exists in both cases.
		if (!CollectionUtil.isEmptyOrNull(synchroLists)) {
			final SelectField synchroField = FormFactory.newSelectField("synchroLists", synchroLists);
			aGroup.addMember(synchroField);
			// Initial state: the synchro selector is shown and required only when the starting
			// type is MILESTONES.
			final boolean visibleAndMandatory = realTypeSelection == DATE_TYPE.MILESTONES;
			synchroField.setVisible(visibleAndMandatory);
			synchroField.setMandatory(visibleAndMandatory);
			// An explicit selection wins. Otherwise a lone list is preselected, and with several
			// lists nothing is selected.
			if (selectedList != null) {
				synchroField.setAsSingleSelection(selectedList);
			} else if (synchroLists.size() == 1) {
				synchroField.setAsSingleSelection(synchroLists.get(0));
			}
			// Keeps visibility and mandatory state in step with later changes of the date type.
			typeField.addValueListener(new ValueListener() {
				
				@Override
				public void valueChanged(FormField field, Object oldValue, Object newValue) {
					// The new value is the selection collection; only its first element is
					// compared with MILESTONES.
					Object first = CollectionUtil.getFirst(newValue);
					boolean isVisibleAndMandatory = first == DATE_TYPE.MILESTONES;
					synchroField.setVisible(isVisibleAndMandatory);
					synchroField.setMandatory(isVisibleAndMandatory);
				}
			});
		} else {
			// An empty, hidden placeholder is added so the group has the same members whether or
			// not lists exist.
			SelectField synchroField = FormFactory.newSelectField("synchroLists", new ArrayList<FastList>());
			aGroup.addMember(synchroField);
			synchroField.setVisible(false);
		}
	}

	/**
	 * Adds a group to the given {@link FormContext} containing {@link TransientCorridorElement} management.
	 */
	public void addTableGroup(String aFieldName, DATE_TYPE aDateType,
			List<TransientCorridorElement> someRows, FormContext aContext, FastList aList) {
		// getTransientCorridors looks the group up as "tableGroup", so that name must be passed as
		// aFieldName for it to find the table.
		FormGroup theGroup = new FormGroup(aFieldName, BASE_GROUP_RES_PREFIX);
		TableField theField = getTable(aDateType, someRows, theGroup, aList);
		theGroup.addMember(theField);
		aContext.addMember(theGroup);
	}

	/**
	 * Retrieves the rows displayed in the table of the given context.
	 */
	public List<TransientCorridorElement> getTransientCorridors(FormContext aContext) {
		FormGroup theGroup = (FormGroup) aContext.getMember("tableGroup");
		TableField theField = (TableField) theGroup.getMember("dataTable");
		// Reads the rows currently displayed in the view model as TransientCorridorElement
		// objects, including rows added through createNewRow.
		return CollectionUtil.dynamicCastView(TransientCorridorElement.class, theField.getViewModel()
				.getDisplayedRows());
	}

	/**
	 * Retrieves the value of the description field from the given context.
	 */
	public String getDescription(FormContext aContext) {
		// Requires a context built by addBaseGroup, since it expects the "baseGroup" member and
		// its "description" field.
		FormGroup theGroup = (FormGroup) aContext.getMember("baseGroup");
		StringField theField = (StringField) theGroup.getMember("description");
		return theField.getAsString();
	}
	
	/**
	 * Date-types that have been configured as allowed to be created, all date types if none are
	 * configured.
	 */
	@SuppressWarnings("unchecked")
	public List<DATE_TYPE> getAllowedDateTypes(AssistentComponent aComp) {
		Object theTypes = aComp.get(CurveAssistantController.ALLOWED_DATE_TYPES);
		// If no value is stored, or the value is not a List, every DATE_TYPE value is returned.
		if (theTypes instanceof List<?>) {
			return CollectionUtil.dynamicCastView(DATE_TYPE.class, (List<Object>) theTypes);
		}
		return Arrays.asList(DATE_TYPE.values());
	}
	
	/**
	 * Sets the css styles and control providers for the columns according to the given date type
	 */
	private void setColumnStyles(TableConfiguration config, DATE_TYPE dateType) {
		ColumnConfiguration columnConfig ; 
		// Any value other than MONTH, including null, takes the milestone branch, with wider
		// controls (220 instead of 25).
		if(DATE_TYPE.MONTH == dateType){
			columnConfig	= config.declareColumn("fromMonth");
			columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
					new CustomWidthControlProvider(25)));
			columnConfig	= config.declareColumn("toMonth");
			columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
					new CustomWidthControlProvider(25)));
		}else{
			columnConfig	= config.declareColumn("fromMilestones");
			columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
					new CustomWidthControlProvider(220)));
			columnConfig	= config.declareColumn("toMilestones");
			columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
					new CustomWidthControlProvider(220)));
		}
		// The band columns are the same for both date types; only yellowMin and yellowMax get
		// narrow input controls and the bound css classes.
		columnConfig = config.declareColumn("green");
		columnConfig.setCssClass("cssCurveGreen");
		columnConfig = config.declareColumn("yellowMin");
		columnConfig.setCssClass("cssCurveInputLowerBound");
		columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
				new CustomWidthControlProvider(5)));
		columnConfig = config.declareColumn("yellowMinSign");
		columnConfig.setCssClass("cssCurveYellow");
		columnConfig = config.declareColumn("yellowMiddle");
		columnConfig.setCssClass("cssCurveYellow");
		columnConfig = config.declareColumn("yellowMaxSign");
		columnConfig.setCssClass("cssCurveYellow");
		columnConfig = config.declareColumn("yellowMax");
		columnConfig.setCssClass("cssCurveInputUpperBound");
		columnConfig.setControlProvider(ValueWithErrorControlProvider.newInstance(
				new CustomWidthControlProvider(5)));
		columnConfig = config.declareColumn("red");
		columnConfig.setCssClass("cssCurveRed");
    }
	
	/** 
	 * Returns as fixed list of column names used for creating the table. This list
	 * does not contain the speaking names for displaying the columns with an header
	 */
	private List<String> getColumns(DATE_TYPE kind) {
		List<String> names = new ArrayList<>();
		// Uses the same MONTH test as setColumnStyles, so a null kind also yields the milestone
		// columns.
		if(DATE_TYPE.MONTH == kind){
			names.add("fromMonth");
			names.add("toMonth");
		}else{
			names.add("fromMilestones");
			names.add("toMilestones");
		}
		names.add("green");
		names.add("yellowMin");
		names.add("yellowMinSign");
		names.add("yellowMiddle");
		names.add("yellowMaxSign");
		names.add("yellowMax");
		names.add("red");
		return names;
	}
}
