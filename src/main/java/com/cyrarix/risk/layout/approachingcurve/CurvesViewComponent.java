package com.cyrarix.risk.layout.approachingcurve;

import static com.cyrarix.knowledge.search.ExpressionFactory.and;
import static com.cyrarix.knowledge.search.ExpressionFactory.anyOf;
import static com.cyrarix.knowledge.search.ExpressionFactory.attribute;
import static com.cyrarix.knowledge.search.ExpressionFactory.context;
import static com.cyrarix.knowledge.search.ExpressionFactory.destination;
import static com.cyrarix.knowledge.search.ExpressionFactory.eqBinary;
import static com.cyrarix.knowledge.search.ExpressionFactory.filter;
import static com.cyrarix.knowledge.search.ExpressionFactory.inSet;
import static com.cyrarix.knowledge.search.ExpressionFactory.literal;
import static com.cyrarix.knowledge.search.ExpressionFactory.map;
import static com.cyrarix.knowledge.search.ExpressionFactory.source;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.UnreachableAssertion;
import com.cyrarix.basic.col.TypedAnnotatable;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.dob.ex.NoSuchAttributeException;
import com.cyrarix.element.ElementException;
import com.cyrarix.element.core.TLElementVisitor;
import com.cyrarix.element.core.TraversalFactory;
import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.meta.kbbased.WrapperMetaAttributeUtil;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.objects.identifier.ObjectReference;
import com.cyrarix.knowledge.search.ExpressionFactory;
import com.cyrarix.knowledge.search.RevisionQuery;
import com.cyrarix.knowledge.search.SetExpression;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.component.EditComponent;
import com.cyrarix.layout.form.model.CommandField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.form.template.DefaultFormFieldControlProvider;
import com.cyrarix.layout.table.filter.LabelFilterProvider;
import com.cyrarix.layout.table.model.AbstractFieldProvider;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.ColumnCustomization;
import com.cyrarix.layout.table.model.FormTableModel;
import com.cyrarix.layout.table.model.ObjectTableModel;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLObject;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.layout.approachingcurve.create.AbstractCurveAssistantComponent;
import com.cyrarix.risk.layout.approachingcurve.create.Choose;
import com.cyrarix.risk.layout.approachingcurve.create.CurveAssistantController;
import com.cyrarix.risk.layout.approachingcurve.create.Enter;
import com.cyrarix.risk.layout.approachingcurve.create.Summary;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.OpenModalDialogCommandHandler;
import com.cyrarix.tool.boundsec.SimpleOpenDialog;
import com.cyrarix.tool.boundsec.assistent.AbstractAssistentController;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;
import com.cyrarix.tool.boundsec.assistent.BoundAssistentComponent;
import com.cyrarix.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * {@link LayoutComponent} for the view of the curves.<br/>
 * Shows the {@link ApproachingCurve approaching curves} with the properties 'order', 'definition',
 * 'indicator', etc.<br/>
 * <b>Attention:</b> This view displays the curves.<br/>
 * The {@link ApproachingCurveContext} element might have several curves associated. However, if the
 * {@link ApproachingCurveContext} extends another, it might overrule the parent's curves. See the
 * following example to get an idea of the resulting view.<br/>
 * 
 * <pre>
 * Example:
 * Assume you have an element P and with two curves assigned to P according to the indicators kpi1 
 * and kpi2. Further assume you have an element C which is assigned to P but also defines locally 
 * the curve modifying the curve for kpi2. Then the resulting view will be
 * 	P:	[ kpi1 - global ],
 * 		[ kpi2 - global ],
 * 	C: 	[ kpi2 - local ].
 * </pre>
 * 
 * You might ask, why is the kpi1-curve not referenced under the element C, too? The reason is,
 * element C is assigned to element P. Thus only the global curves of P are visible for C.<br/>
 * Also for this reason the local curve of C is referenced to the KPI but not to the global curve of
 * P. Otherwise this curve will clear the global curve from P and there is no way to show it under
 * element P anymore.<br/>
 * If the above is not given, then the overview might look different. Here we have a slightly
 * modified example:<br/>
 * 
 * <pre>
 * Example:
 * Assume you have an element P and with two curves assigned to P according to the indicators kpi1
 * and kpi2. Further assume you have two elements C1 and C2 where C1 is assigned to P and C2 is
 * assigned to C1. Now it might be, that C2 locally modifies the curve for kpi2. Then the resulting
 * view will be
 * 	P:	[ kpi1 - global ],
 * 		[ kpi2 - global ],
 * 	C1	( empty )
 * 	C2	[ kpi2 - local ].
 * </pre>
 * 
 * Only the elements defining curves get rows; C1 defines none and is therefore not shown.
 */
public class CurvesViewComponent extends EditComponent {

	/** Name of the action column for the deletion. */
	public static final String COLUMN_ACTION_DELETE = "actionDelete";

	/** Name of the action column for the creation. */
	public static final String COLUMN_ACTION_CREATE = "actionCreate";

	/** Name of the action column for showing a curve. */
	public static final String COLUMN_ACTION_SHOW = "actionShow";

	/** Name of the column refering to the definition status */
	public static final String COLUMN_DEFINITION = "definition";

	/** Name of the column refering to the position of the related element in the hierarchy */
	public static final String COLUMN_ORDER = "order";

	/** Name of the column refering to the name of the indicator */
	public static final String COLUMN_INDICATOR = "indicator";

	/**
	 * This value is returned by the accessor for action columns of rows without a local curve.
	 */
	public static final String TYPE_GLOBAL = "global";

	/**
	 * This value is returned by the accessor for action columns of rows that have a local curve.
	 */
	public static final String TYPE_LOCAL = "local";

	/**
	 * The delete column returns this value when a row has no local curve.
	 */
	public static final String TYPE_NONE = "none";

	public final static ResPrefix PREFIX_RISK_CURVE_TABLE_FIELD = I18NConstants.FIELD;

	public final static ResPrefix PREFIX_RISK_CURVE_TABLE_DEFINITION = I18NConstants.DEFINITION;

	protected static final String TABLE_FIELD = "table";

	/**
	 * This property key stores the curve-to-row map on the table field.
	 */
	protected static final TypedAnnotatable.Property<Map<ApproachingCurve, ApproachingCurveInfoRow>> TABLE_FIELD_AC_TO_ROW_MAP_NC = new TypedAnnotatable.Property(Map.class, "approachingCurvesToRow");

	public CurvesViewComponent(InstantiationContext context, EditComponent.Config someAttrs) throws ConfigurationException {
		super(context, someAttrs);
	}

	public FormContext createFormContext() {

		FormContext theContext = new FormContext(this);

		TableConfiguration theConfig = TableConfiguration.table();
		// Only one page size option is offered.
		theConfig.setPageSizeOptions(new int[] { 0 });
		// Users cannot customize the columns of this table.
		theConfig.setColumnCustomization(ColumnCustomization.NONE);
		// The default column is configured first, and the special columns below override it where
		// they differ.
		adaptDefaultColumn(theConfig.getDefaultColumn());
		adaptSpecialColumns(theConfig);

		List<ApproachingCurveInfoRow> theRows = getRows();
		ObjectTableModel theTableModel = new ObjectTableModel(getColumns(), theConfig, theRows);
		FormContainer theGroup = new FormGroup("table_container", PREFIX_RISK_CURVE_TABLE_FIELD);
		FormTableModel theFormTableModel = new FormTableModel(theTableModel, theGroup);
		TableField theTableField = FormFactory.newTableField(TABLE_FIELD, theFormTableModel, /* hasTitle */
			false);
		// The map is kept on the table field so the model events below can find the row for a
		// created or deleted curve without rebuilding the table.
		theTableField.set(TABLE_FIELD_AC_TO_ROW_MAP_NC, generateMap(theRows));

		theContext.addMember(theGroup);
		theContext.addMember(theTableField);

		return theContext;
	}

	protected void adaptDefaultColumn(ColumnConfiguration aColumn) {
		aColumn.setAccessor(CurveIndicatorAccessor.INSTANCE);
		aColumn.setFilterProvider(LabelFilterProvider.INSTANCE);
		aColumn.setControlProvider(DefaultFormFieldControlProvider.INSTANCE);
		aColumn.setSortable(true);
	}

	protected void adaptSpecialColumns(TableConfiguration aConfig) {
		CurveIndicatorFieldProvider theFieldProvider = new CurveIndicatorFieldProvider(this);
		/*
		 * Order of the columns determines the shown order so just declare the columns and then set
		 * the attributes. So here: 1)- Show Action 2) - Create Action 3) - Delete Action
		 */
		ColumnConfiguration theColumnConfig = aConfig.declareColumn(COLUMN_ACTION_SHOW);
		theColumnConfig.setCssClass("cssCurveActionShow");
		// Action columns contain commands, so they have neither a filter nor sorting.
		theColumnConfig.setFilterProvider(null);
		theColumnConfig.setFieldProvider(theFieldProvider);
		theColumnConfig.setControlProvider(DefaultFormFieldControlProvider.INSTANCE);
		theColumnConfig.setSortable(false);

		theColumnConfig = aConfig.declareColumn(COLUMN_ACTION_CREATE);
		theColumnConfig.setCssClass("cssCurveActionCreate");
		theColumnConfig.setFilterProvider(null);
		theColumnConfig.setFieldProvider(theFieldProvider);
		theColumnConfig.setControlProvider(DefaultFormFieldControlProvider.INSTANCE);
		theColumnConfig.setSortable(false);

		theColumnConfig = aConfig.declareColumn(COLUMN_ACTION_DELETE);
		theColumnConfig.setCssClass("cssCurveActionDelete");
		theColumnConfig.setFilterProvider(null);
		theColumnConfig.setFieldProvider(theFieldProvider);
		theColumnConfig.setControlProvider(DefaultFormFieldControlProvider.INSTANCE);
		theColumnConfig.setSortable(false);

		// configure again to set definition and FilterProvider, but after the column order is fixed
		theColumnConfig = aConfig.declareColumn(COLUMN_DEFINITION);
		theColumnConfig.setFilterProvider(LabelFilterProvider.INSTANCE);
		theColumnConfig.setSortable(true);
	}

	protected Map<ApproachingCurve, ApproachingCurveInfoRow> generateMap(List<ApproachingCurveInfoRow> someRows) {
		// Each row can add two keys, its curve and its local curve, so at most twice as many
		// entries as rows are stored. For example, 5 rows give at most 10 entries.
		Map<ApproachingCurve, ApproachingCurveInfoRow> theMap = new HashMap<>(someRows.size() * 2);
		// double capacity to not to have to resize
		for (ApproachingCurveInfoRow theInfo : someRows) {
			ApproachingCurveLocal theLocalCurve = theInfo.getLocalCurve();
			// A row is reachable both through getCurve() and through its local curve, if it has
			// one, so events for either kind of curve find the same row.
			theMap.put(theInfo.getCurve(), theInfo);
			if (theLocalCurve != null) {
				theMap.put(theLocalCurve, theInfo);
			}
		}

		return theMap;
	}

	protected List<ApproachingCurveInfoRow> getRows() {
		// This cast holds because supportsInternalModel accepts only ApproachingCurveContext
		// models.
		ApproachingCurveContext theElement = (ApproachingCurveContext) getModel();
		GenerateRowsVisitor theVisitor = new GenerateRowsVisitor(theElement);
		// The rows depend on the order this traversal visits elements, because the visitor keeps
		// only the first element that shows a given indicator. Changing the mode can move a row to
		// a different element.
		TraversalFactory.traverse((StructuredElement) theElement, theVisitor, /* traversal mode */ 6, false);
		return theVisitor.getResult();
	}

	private List<String> getColumns() {
		List<String> names = new ArrayList<>();
		names.add(COLUMN_INDICATOR);
		names.add(COLUMN_ORDER);
		names.add(COLUMN_DEFINITION);
		names.add(COLUMN_ACTION_SHOW);
		names.add(COLUMN_ACTION_CREATE);
		names.add(COLUMN_ACTION_DELETE);
		return names;
	}

	@Override
	protected boolean supportsInternalModel(Object anObject) {

		// If it is a formal correct model, then check whether it is a base context or not.
		// Since the set-up with parent/derived curve contexts is probably a bit confusing
		// we must make sure that only the according base is taken.
		if (anObject instanceof ApproachingCurveContext) {
			// Only a context that is its own curve base context is accepted. Derived contexts are
			// rejected so the table is always built from the base.
			return ((ApproachingCurveContext) anObject).getCurveBaseContext() == anObject;
		}
		else {
			return false;
		}
	}

	@Override
	protected boolean receiveModelDeletedEvent(Object aModel, Object changedBy) {
		if (aModel instanceof ApproachingCurve) {
			ApproachingCurve theCurve = (ApproachingCurve) aModel;
			if (theCurve instanceof ApproachingCurveLocal) {
				updateRowDeleteLocal((ApproachingCurveLocal) theCurve);
			}
			else {
				updateRowDelete(theCurve);
			}
		}

		// The rows are updated before the superclass handles the event.
		return super.receiveModelDeletedEvent(aModel, changedBy);
	}

	@Override
	protected boolean receiveModelCreatedEvent(Object aModel, Object changedBy) {

		if (aModel instanceof ApproachingCurve) {
			updateRowCreated((ApproachingCurve) aModel);
		}

		return super.receiveModelCreatedEvent(aModel, changedBy);

	}

	/**
	 * Assume a new curve has been created. Update model/form-context accordingly.
	 * 
	 * @param aCurve
	 *        created curve
	 */
	private void updateRowCreated(ApproachingCurve aCurve) {
		// Without a form context there is no table to update. The rows are built from the model
		// when the context is created.
		if (hasFormContext()) {
			TableField theField = (TableField) getFormContext().getField(TABLE_FIELD);
			FormTableModel theModel = (FormTableModel) theField.getTableModel();
			ApproachingCurveContext theElement = (ApproachingCurveContext) getModel();
			Map<ApproachingCurve, ApproachingCurveInfoRow> theMap = getInfoRowMap(theField);
			ApproachingCurveInfoRow theNewRow = null;
			if (aCurve instanceof ApproachingCurveLocal) {
				// Local curve created? So there was a corresponding global curve defined before!
				// Replace global curve by local curve
				ApproachingCurveLocal theLocal = (ApproachingCurveLocal) aCurve;
				ApproachingCurveProvider theKPI = theLocal.getProvider();

				ApproachingCurve theGlobal = theLocal.getCurveBaseContext().getGlobalCurve(theKPI);
				ApproachingCurveInfoRow theRow = theMap.get(theGlobal);
				// The row of the global curve is removed before the local row is added, so each
				// indicator shows only one row.
				theModel.removeRowObject(theRow);

				// The order column shows the element that carries the indicator, looked up from
				// the current model.
				theNewRow = new ApproachingCurveInfoRow(LocalCurveComponent.findOrderWithIndicator(theElement, theKPI),
					theKPI, theLocal);
				theModel.addRowObject(theNewRow);
				// The global curve is pointed to the new row so that a later event for the global
				// curve still finds the row that is now shown.
				theMap.put(theGlobal, theNewRow);
			}
			else {
				// Global curve: add a new row for its indicator
				ApproachingCurveProvider theKPI = resolveIndicator(aCurve);
				theNewRow = new ApproachingCurveInfoRow(LocalCurveComponent.findOrderWithIndicator(theElement, theKPI),
					theKPI, null);
				theModel.addRowObject(theNewRow);
			}
			// Whichever branch ran, the created curve itself now maps to its new row.
			theMap.put(aCurve, theNewRow);
		}
	}

	/**
	 * Get the associated map {@link ApproachingCurve} {@link ApproachingCurveInfoRow}.
	 */
	protected Map<ApproachingCurve, ApproachingCurveInfoRow> getInfoRowMap(TableField aField) {
		return aField.get(TABLE_FIELD_AC_TO_ROW_MAP_NC);
	}

	/**
	 * Resolve the indicator referencing the given curve.
	 * 
	 * @param aCurve
	 *        ApproachingCurve
	 * @return corresponding KPI or null if no such KPI exists
	 */
	protected ApproachingCurveProvider resolveIndicator(ApproachingCurve aCurve) {

		// Get the attribute 'curve' of type KPI.Numeric
		TLClass theME = MetaElementFactory.getInstance().getGlobalMetaElement("KPI.Numeric");
		final TLStructuredTypePart theMA;
		try {
			// 'curve' is a fixed attribute of 'KPI.Numeric', so a missing attribute is treated as
			// impossible rather than as a normal failure.
			theMA = WrapperMetaAttributeUtil.getDefinition(MetaElementUtil.getMetaAttribute(theME, "curve"));
		} catch (NoSuchAttributeException ex) {
			throw new UnreachableAssertion(
				"Fixed attribute 'curve' not found in type 'KPI.Numeric'", ex);
		}
		//Get all KPIndicator instances
		SetExpression allIndicators = ExpressionFactory.allOf("KPIndicator");

		// restrict total KPIS to those KPIs, who have the attribute curve set to the given curve
		SetExpression theFilter;
		try {
			// This selects every KPIndicator that is the source of a hasWrapperAttValue link whose
			// meta attribute is 'curve' and whose destination is the given curve.
			theFilter = filter(
				allIndicators,
				inSet(
					context(),
					map(
						filter(
							anyOf("hasWrapperAttValue"),
							and(
								eqBinary(
									attribute("hasWrapperAttValue",
										"metaAttribute"),
									literal(KBUtils.getWrappedObjectKey(theMA))),
								eqBinary(
									destination(),
									literal(aCurve.tHandle())
								))),
						source())));
		} catch (ElementException e1) {
			throw new RuntimeException(e1);
		}

		RevisionQuery<TLObject> theQuery = ExpressionFactory.queryResolved(theFilter, TLObject.class);
		ApproachingCurveProvider theKPI = null;

		List<TLObject> theKOs = aCurve.getKnowledgeBase().search(theQuery);
		if (!theKOs.isEmpty()) {
			//sth found
			if (theKOs.size() > 1) {
				// Several matches are only logged, and the first result is used.
				Logger.warn("Seems that more than one indicator references the same ApproachingCurve",
					CurvesViewComponent.class);
			}
			// get the first
			TLObject theWrapper = theKOs.get(0);
			// A result that is not an ApproachingCurveProvider counts as not found, so null is
			// returned.
			if (theWrapper instanceof ApproachingCurveProvider) {
				theKPI = (ApproachingCurveProvider) theWrapper;
			}
		}

		return theKPI;
	}

	/**
	 * Assume a local curve has been deleted. Update model/form-context accordingly.
	 * 
	 * @param aCurve
	 *        deleted curve
	 */
	protected void updateRowDeleteLocal(ApproachingCurveLocal aCurve) {
		if (hasFormContext()) {

			FormContext theContext = getFormContext();
			TableField theField = (TableField) theContext.getField(TABLE_FIELD);
			Map<ApproachingCurve, ApproachingCurveInfoRow> theMap = getInfoRowMap(theField);
			ApproachingCurveInfoRow theRow = theMap.get(aCurve);

			if (theRow != null) {
				FormTableModel theModel = (FormTableModel) theField.getTableModel();
				// The old row is dropped from both the table and the map before a row without the
				// local curve is added in its place.
				theModel.removeRowObject(theRow);
				theMap.remove(aCurve);

				/* Now remove the local curve from the row and add the row again */
				theRow.unassignLocalCurve();
				ApproachingCurveInfoRow theNewRow = new ApproachingCurveInfoRow(theRow.getElement(), theRow.getKPI(),
					/* local curve */
					null);

				// A KPI has a row only with a global curve (deleting it deletes its local curves too).
				if (theNewRow.getCurve() != null) theModel.addRowObject(theNewRow);
				// Registering under getCurve() replaces any entry that still points to the removed
				// row.
				theMap.put(theNewRow.getCurve(), theNewRow);

			}
			// No row known for the curve: nothing to update.
		}

	}

	/**
	 * Assume a curve has been deleted. Update model/form-context accordingly.
	 * 
	 * @param aCurve
	 *        deleted curve
	 */
	protected void updateRowDelete(ApproachingCurve aCurve) {
		if (hasFormContext()) {

			FormContext theContext = getFormContext();
			TableField theField = (TableField) theContext.getField(TABLE_FIELD);
			// Unlike the local case, a missing table field is tolerated here.
			if (theField != null) {
				Map<ApproachingCurve, ApproachingCurveInfoRow> theMap = getInfoRowMap(theField);
				ApproachingCurveInfoRow theRow = theMap.get(aCurve);

				if (theRow != null) {
					FormTableModel theModel = (FormTableModel) theField.getTableModel();
					theModel.removeRowObject(theRow);
					theMap.remove(aCurve);
				}
			}
			// No row known for the curve: nothing to update.
		}

	}

	/**
	 * {@link AbstractFieldProvider} creating the fields, i.e. the commands, for showing, creation
	 * and deleting of local curves.
	 */
	public static class CurveIndicatorFieldProvider extends AbstractFieldProvider {

		/**
		 * These icons mark the create, show and delete commands in the action columns.
		 */
		private final static ThemeImage ICON_CREATE_LOCAL = Icons.CREATE_CURVE;

		private final static ThemeImage ICON_SHOW_CURVE = Icons.VIEW;

		private final static ThemeImage ICON_DELETE_LOCAL = Icons.DELETE;

		private final LayoutComponent component;

		public CurveIndicatorFieldProvider(LayoutComponent aComponent) {
			this.component = aComponent;
		}

		@Override
		public FormMember createField(Object aModel, Accessor anAccessor, String aProperty) {

			Object theValue = anAccessor.getValue(aModel, aProperty);
			// The create command is offered only for rows that still show the global curve. Any
			// other row gets an empty read-only cell so every row has a field in this column.
			if (COLUMN_ACTION_CREATE.equals(aProperty)) {
				String theType = (String) theValue;
				if (TYPE_GLOBAL.equals(theType)) {
					Map<String, Object> theArgs = new HashMap<>();
					theArgs.put("dialog", "newLocalCurveDialog");
					theArgs.put("model", aModel);

					theArgs.put("component", "newLocalCurvechoose");
					
					OpenModalDialogCommandHandler.Config config = (OpenModalDialogCommandHandler.Config)
							AbstractCommandHandler.createConfig(LocalCreateOpenDialog.class, "newLocalCurveDialog");
					config.setDialogName("newLocalCurveDialog");
					
					LocalCreateOpenDialog openDialog = (LocalCreateOpenDialog) AbstractCommandHandler.newInstance(config);
					CommandField theField = FormFactory.newCommandField(aProperty, openDialog, component, theArgs);
					theField.setImmutable(false);
					theField.setExecutable();
					theField.setInheritDeactivation(false);
					theField.setImage(ICON_CREATE_LOCAL);
					return theField;
				}
				// Do not create a command field
				return FormFactory.newStringField(aProperty, "", true);
			}
			else if (COLUMN_ACTION_SHOW.equals(aProperty)) {

				String theType = (String) theValue;

				Map<String, Object> theArgs = new HashMap<>();
				theArgs.put("dialog", "showCurve");
				theArgs.put("component", "showCurveDialogContent");

				CommandField theField;
				// The value decides which dialog content is opened, the global or the local curve
				// view.
				if (TYPE_GLOBAL.equals(theType)) {
					theArgs.put("model", aModel);
					theField = FormFactory.newCommandField(
						aProperty,
						AbstractCommandHandler.newInstance(SimpleOpenDialog.class, "ShowCurveDialogContent"),
						component,
						theArgs);
				}
				else {
					// local curve
					theArgs.put("model", aModel);
					theField = FormFactory.newCommandField(
						aProperty,
						AbstractCommandHandler.newInstance(SimpleOpenDialog.class, "ShowLocalCurveDialogContent"),
						component,
						theArgs);
				}

				theField.setImmutable(false);
				theField.setExecutable();
				theField.setInheritDeactivation(false);
				theField.setImage(ICON_SHOW_CURVE);

				return theField;

			}
			else if (COLUMN_ACTION_DELETE.equals(aProperty)) {
				String type = (String) theValue;

				// Only rows with a local curve get a delete command. Global curves cannot be
				// deleted from here.
				if (TYPE_LOCAL.equals(type)) {
					Map<String, Object> args = new HashMap<>();
					args.put("model", aModel);
					CommandField field = FormFactory.newCommandField(aProperty,
						LocalCurveComponent.MessageBoxDeleteLocalCurve.INSTANCE, component, args);
					field.setImmutable(false);
					field.setExecutable();
					field.setInheritDeactivation(false);
					field.setImage(ICON_DELETE_LOCAL);
					return field;
				}
				// No local curve: Do not delete...
				return FormFactory.newStringField(aProperty, "", true);
			}

			// Columns without a command get a read-only string field showing the accessor's value.
			return FormFactory.newStringField(aProperty, theValue, true);
		}

	}

	@Override
	public boolean receiveDialogEvent(Object aDialog, Object anOwner, boolean isOpen) {

		// Only the closing of dialogs this component owns is handled.
		if (!isOpen && anOwner == this) {

			AbstractAssistentController controller = null;
			if (aDialog instanceof BoundAssistentComponent) {
				BoundAssistentComponent assistent = (BoundAssistentComponent) aDialog;
				controller = assistent.getController();
			}
			else if (aDialog instanceof Choose
				|| aDialog instanceof Enter
				|| aDialog instanceof Summary) {
				// These are steps of the curve assistant, so the controller is taken from the
				// step.
				AbstractCurveAssistantComponent step = (AbstractCurveAssistantComponent) aDialog;
				controller = AssistentComponent.getAssistentController(step);
			}

			// Tokens are released whenever the assistant closes, whichever component reported it.
			if (controller instanceof CurveAssistantController) {
				// The dialog has been closed: release the tokens held by the assistant.
				CurveAssistantController curveController = (CurveAssistantController) controller;
				curveController.releaseTokens();
			}
		}
		// The superclass is always notified, whether or not tokens were released.
		return super.receiveDialogEvent(aDialog, anOwner, isOpen);
	}

	/** {@link TLElementVisitor} gathering all relevant information. */
	private static class GenerateRowsVisitor implements TLElementVisitor {

		/* Set of indicators for which a row has already been generated. Necessary to handle
		 * inherited indicators. */
		private HashSet<ApproachingCurveProvider> knownKPIs = new HashSet<>();

		private List<ApproachingCurveInfoRow> result;

		private Map<ObjectReference, ApproachingCurveLocal> allLocalCurves;

		public GenerateRowsVisitor(ApproachingCurveContext anElement) {
			// All local curves are fetched once from the start element and then looked up by the
			// indicator's unversioned identity.
			allLocalCurves = anElement.getAllLocalApproachingCurves();
			result = new ArrayList<>();
		}

		@Override
		public boolean onVisit(StructuredElement anElement, int aDepth) {

			if (anElement instanceof ApproachingCurveContext) {
				ApproachingCurveContext theElement = (ApproachingCurveContext) anElement;
				for (AbstractKPIndicator theIndi : theElement.getAssignedKPIs()) {

					if (theIndi instanceof ApproachingCurveProvider) {
						ApproachingCurveProvider theKPI = (ApproachingCurveProvider) theIndi;

						// Show a KPI only once: the first visited element wins
						if (!knownKPIs.contains(theKPI)) {
							ApproachingCurve theGlobal = theElement.getGlobalCurve(theKPI);
							if (theGlobal != null) {
								// only if there is a global curve, is there a row to be added at
								// all
								ApproachingCurveLocal theLocal = allLocalCurves.get(WrapperHistoryUtils
									.getUnversionedIdentity(theIndi));
								ApproachingCurveInfoRow theRow =
									new ApproachingCurveInfoRow(theElement, theKPI, theLocal);
								result.add(theRow);
							}
							knownKPIs.add(theKPI);
						}
					}
				}
			}
			return true;
		}

		public List<ApproachingCurveInfoRow> getResult() {
			return result;
		}
	}

	/** {@link ReadOnlyAccessor} delivering all values of the table. */
	public static class CurveIndicatorAccessor extends ReadOnlyAccessor<ApproachingCurveInfoRow> {

		public static CurveIndicatorAccessor INSTANCE = new CurveIndicatorAccessor();

		@Override
		public Object getValue(ApproachingCurveInfoRow anInfo, String aProperty) {
			if (COLUMN_INDICATOR.equals(aProperty)) {
				return anInfo.getKPI();
			}
			else if (COLUMN_ORDER.equals(aProperty)) {
				return anInfo.getElement();
			}
			else if (COLUMN_DEFINITION.equals(aProperty)) {
				// The definition status is shown as a translated label built from the row's
				// definition key.
				return Resources.getInstance().getString(PREFIX_RISK_CURVE_TABLE_DEFINITION.key(anInfo.getDefinition()));
			}
			else if (COLUMN_ACTION_CREATE.equals(aProperty)) {
				// The create and show columns give TYPE_GLOBAL unless a local curve exists. The
				// delete column gives TYPE_NONE in that case instead.
				return anInfo.getLocalCurve() != null ? TYPE_LOCAL : TYPE_GLOBAL;
			}
			else if (COLUMN_ACTION_SHOW.equals(aProperty)) {
				return anInfo.getLocalCurve() != null ? TYPE_LOCAL : TYPE_GLOBAL;
			}
			else if (COLUMN_ACTION_DELETE.equals(aProperty)) {
				return anInfo.getLocalCurve() != null ? TYPE_LOCAL : TYPE_NONE;
			}

			// As a fallback just return the property name.
			return aProperty;
		}
	}
}
