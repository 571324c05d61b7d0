package com.cyrarix.risk.layout;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.filter.TrueFilter;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.InstanceFormat;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.FormattedDefault;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.service.Transaction;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.component.UpdateCommandHandler;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.model.BooleanField;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.TableFilterProvider;
import com.cyrarix.layout.table.model.CachedObjectTableModel;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.ObjectTableModel;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLObject;
import com.cyrarix.perf.db.DBStorageRegistry;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.reporting.report.model.FilterVO;
import com.cyrarix.reporting.report.view.component.AbstractFilterComponent;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.RiskItemProducer;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.BoundComponent;
import com.cyrarix.tool.boundsec.CommandGroupReference;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;
import com.cyrarix.util.error.TopLogicException;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A filter component showing a table of {@link RiskItem}s together with a selection of
 * {@link AssignedGoal}s.
 */
@SuppressWarnings("javadoc")
public class RPMSelectComponent extends AbstractFilterComponent implements ValueListener {

	/**
	 * Registers "gotoCmd" in addition to the base intrinsic commands. It also reads the filter
	 * that limits which goals the selection field offers.
	 */
	public interface Config extends AbstractFilterComponent.Config {

		/** Lookup of this configuration interface. */
		MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

		/**
		 * "gotoCmd" is added before the superclass commands are registered, and the superclass
		 * registrations are kept.
		 */
		@Override
		public default void modifyIntrinsicCommands(CommandRegistry registry) {
			registry.registerCommand("gotoCmd");
			AbstractFilterComponent.Config.super.modifyIntrinsicCommands(registry);
		}

		/**
		 * This is not an override. It registers both the generic "update" command and the refresh
		 * command, so a caller gets both at once.
		 */
		default public void addUpdateCommand(CommandRegistry registry) {
			registry.registerCommand("update");
			registry.registerCommand(RefreshRPMSelectCommand.COMMAND_ID);
		}

		/** The filter instance to check the visibility of {@link AssignedGoal}. */
		@Name(XML_ATTRIBUTE_FILTER)
		@InstanceDefault(TrueFilter.class)
		@InstanceFormat
		Filter<AssignedGoal> getFilter();

	}

	/**
	 * Pairs the chart filter model with the goals to show. The goals list is kept exactly as it
	 * was passed in.
	 */
	public static class SwingModel extends FilterVO {

		public final List<AssignedGoal> goals;

		public SwingModel(AssignedGoalContext aModel, List<AssignedGoal> someGoals) {
			super(aModel);
			goals = someGoals;
		}

		/**
		 * The cast assumes the context given to the constructor is also a RiskItemHolder;
		 * otherwise this throws ClassCastException.
		 */
		public RiskItemHolder getBusinessModel() {
			return (RiskItemHolder) getModel();
		}

		public List<AssignedGoal> getAssignedGoals() {
			return goals;
		}
	}

	/**
	 * The ID of the RPM_SELECT_FIELD.
	 */
	public static final String GOAL_SELECT_FIELD = "goalSelection";

	/**
	 * Property name of the filter field
	 */
	public static final String XML_ATTRIBUTE_FILTER = "assignedGoalFilter";

	/** Column name of the column containing the value (Risk, Opportunity etc.). */
	public static final String COLUMN_VALUE = "_value";

	/** Name of the component's id through which the table's id is derived */
	private static final String RPM_TABLE_ID = "rpmTable";

	/** constant to determine which types go into the RPM table; corresponds to keys in RiskUtil.Config */
	protected static List<String> FORM_FIELD_TYPES = Arrays.asList("Risk", "Issue", "Activity");

	/** Column name of the column containing a field with boolean value */
	public static final String COLUMN_SELECTED = "_selected";

	/** Column name of the column containing a field with RPM type */
	public static final String COLUMN_TYPE = "_type";

	/** Column name of the column containing the owner of the riskItem */
	private static final String COLUMN_OWNER = "riskItemOwner";

	/** Column names displayed in the RPM table */
	private static final String[] COLUMN_NAMES = {
		COLUMN_SELECTED, COLUMN_VALUE, COLUMN_TYPE, "name",
		COLUMN_OWNER
	};

	/**
	 * Init param name that defines the {@link AssignedGoal}s that are used to show the KPI bars.<br/>
	 * Type: {@link List} of {@link AssignedGoal}.
	 */
	public static final Object PARAM_GOALS = GOAL_SELECT_FIELD;

	/**
	 * Goals selected in the previous form context, reused when the goal selection is created
	 * again.
	 */
	private List<? extends AssignedGoal> dirtySelection;

	/**
	 * When no filter is configured, the TrueFilter default applies and every goal is accepted.
	 */
	private Filter<AssignedGoal> assignedGoalFilter;

	/**
	 * Create a {@link RPMSelectComponent} from configuration. 
	 * 
	 * @param aContext The context to instantiate sub configurations in.
	 * @param aConfig The declarative configuration.
	 * @throws ConfigurationException iff an error occurred while reading the configuration.
	 */
	public RPMSelectComponent(InstantiationContext aContext, Config aConfig) throws ConfigurationException {
		super(aContext, aConfig);
		// Set during construction because createIndicatorList reads it whenever a form context is
		// built.
		assignedGoalFilter = aConfig.getFilter();
	}

	@Override
	protected void fill(FormContext aContext) {
		// do nothing
	}

	/**
	 * Hands the chart the selected goals and the rows currently displayed, meaning rows that pass
	 * the table filters rather than all items.
	 */
	@Override
	protected void fill(ChartContext aContext) {
		FormContext theContext = getFormContext();
		TableField theField = getTableField(theContext);
		ObjectTableModel theModel = (ObjectTableModel) theField.getTableModel();

		// Prepare the indicator/KPI bars only if we have AssignedGoals set in form-context.
		List<AssignedGoal> theValue = getSelectedGoals(theContext);
		// With no goal selected, PARAM_GOALS is left unset instead of being given an empty list,
		// so no KPI bars are prepared.
		if (! CollectionUtil.isEmptyOrNull(theValue)) {
			aContext.setValue(PARAM_GOALS, theValue);
		}

		// List with filtered Items
		aContext.setFilteredObjects(theModel.getDisplayedRows());
	}

	/**
	 * If DB storage is inactive or the model is not a RiskItemHolder, the returned context has
	 * neither the goal select nor the table.
	 */
	@Override
	public FormContext createFormContext() {
		FormContext theContext = new FormContext(this);
		AssignedGoalHolder theHolder = getBusinessModel();
		if (!supportsInternalModel(theHolder)) {
			return theContext;
		}
		theContext.addMember(createGoalSelect(theHolder));
		TableField theTable = createTableField(createGoalSelect(theHolder));
		if (theTable != null) {
			theContext.addMember(theTable);
		}
		return theContext;
	}
	
	/**
	 * Check if an object supports the internal model.
	 *
	 * @param anObject Nullable. Object to check.
	 */
	protected boolean supportsInternalModel(Object anObject) {
		// A null model fails the instanceof check, so it is never supported.
		return DBStorageRegistry.Module.INSTANCE.isActive() && anObject instanceof RiskItemHolder;
	}

	@Override
	protected void becomingInvisible() {
		// Drop the form context, it is created again when the component is shown.
		removeFormContext();
		invalidate();
		super.becomingInvisible();
	}

	@Override
	protected boolean receiveModelChangedEvent(Object aModel, Object aChangedBy) {
		// Returns true only when the table was updated in place. In every other case the
		// superclass handles the event.
		if (aModel instanceof RiskItem && handleRiskItemEvent((RiskItem) aModel, true)) {
			return true;
		}
		return super.receiveModelChangedEvent(aModel, aChangedBy);
	}

	@Override
	protected boolean receiveModelCreatedEvent(Object aModel, Object aChangedBy) {
		if (aModel instanceof RiskItem && handleRiskItemEvent((RiskItem) aModel, false)) {
			return true;
		}
		return super.receiveModelCreatedEvent(aModel, aChangedBy);
	}

	@Override
	protected boolean receiveModelDeletedEvent(Set<TLObject> models, Object aChangedBy) {
		boolean result = false;
		for (Object model : models) {
			// Deleted items are looked up as existing rows. An item that fails tValid() has its
			// row removed.
			if (model instanceof RiskItem && handleRiskItemEvent((RiskItem) model, true)) {
				result = true;
			}
		}
		// The superclass is informed even when a row was handled here. The result is true if
		// either one handled the event.
		result |= super.receiveModelDeletedEvent(models, aChangedBy);
		return result;
	}

	/**
	 * Updates the table-model if the item is changed, created or deleted.
	 * 
	 * @return true if we changed the model and there is no need for notification.
	 */

	public boolean handleRiskItemEvent(RiskItem aModel, boolean inTable) {
		// Without a form context there is no table to update. Returning false lets the caller fall
		// back to the superclass handling.
		if (!hasFormContext()) {
			return false;
		}
		TableField theField = getTableField(getFormContext());
		TableModel theModel = theField.getTableModel();
		if (theModel instanceof ObjectTableModel) {
			ObjectTableModel theTableModel = (ObjectTableModel) theModel;
			if (inTable) {
				// A negative row means the item is not shown. Nothing changes and false is
				// returned.
				int theRow = theTableModel.getRowOfObject(aModel);
				if (theRow >= 0) {
					// Valid items that are not dismissed keep their row and are redrawn. Invalid
					// or dismissed items are dropped from the table.
					if (aModel.tValid() && !aModel.isDismissed()) {
						theModel.updateRows(theRow, theRow);
					} else {
						theTableModel.removeRow(theRow);
					}
					handleEvent();
					return true;
				}
			} else if (aModel.getRiskItemVersionHolder() == getModel() &&
				getItems().contains(aModel)) {
				// A created item is added only if it belongs to the holder currently shown and the
				// producer delivers it. getItems queries a fresh producer each time.
				theTableModel.addRowObject(aModel);
				handleEvent();
				return true;
			}
		}
		return false;
	}

	/**
	 * When the goal selection changes, the value accessor receives the rating keys of the new
	 * selection, so the value column is computed for the selected goals.
	 */
	@Override
	public void valueChanged(FormField aField, Object anOldValue, Object aNewValue) {
		String theName = aField.getName();
		if (GOAL_SELECT_FIELD.equals(theName)) {
			FormContext theContext = aField.getFormContext();
			TableField theField = getTableField(theContext);
			ObjectTableModel theModel = (ObjectTableModel) theField.getTableModel();
			Accessor<?> theAccessor = theModel.getColumnDescription(COLUMN_VALUE).getAccessor();
			if (theAccessor instanceof RiskItemValueAccessor) {
				Collection<RiskItemRatingKey> theKeys =
					RiskItemValueAccessor.getKeys(CollectionUtil
						.dynamicCastView(AssignedGoal.class, (Collection<?>) aNewValue));

				((RiskItemValueAccessor) theAccessor).setRiskItemRatingKeys(theKeys);
			}
			// The rows themselves stay the same; only their cell values are read again.
			theModel.updateRows(0, theModel.getRowCount());
		}
	}

	@Override
	public void invalidate() {
		// The listener is detached first so the discarded select field no longer calls back into
		// this component.
		if (hasFormContext()) {
			getGoalSelect(getFormContext()).removeValueListener(this);
			removeFormContext();
		}
		super.invalidate();
	}

	@Override
	public boolean validateModel(DisplayContext aContext) {
		boolean theResult = super.validateModel(aContext);
		if (hasFormContext() && getFormContext().hasMember(RPM_TABLE_ID)) {
			TableViewModel theModel = getTableField(getFormContext()).getViewModel();
			// Saved before removeAllFilters so it can be put back after the column filters are
			// rebuilt.
			TableFilter globalFilter = theModel.getGlobalFilter();
			theModel.removeAllFilters();
			applyTableFilters(theModel);
			if (globalFilter != null) {
				theModel.setGlobalFilter(globalFilter);
			}
		}
		return theResult;
	}

	/**
	 * Read the {@link AssignedGoal} from the GUI components.
	 * 
	 * @param aContext The form context that determines the GUI.
	 * @return The currently selected goals 
	 */
	public List<AssignedGoal> getSelectedGoals(FormContext aContext) {
		return CollectionUtil.<AssignedGoal> dynamicCastView(AssignedGoal.class, getGoalSelect(aContext).getSelection());
	}

	/** removes all filters and applies the standard filters **/
	public void resetAllFilters() {
		// Unlike validateModel, this does not restore the global filter, and it persists the
		// result with saveFilter().
		FormContext theContext = getFormContext();
		TableViewModel theModel = getTableField(theContext).getViewModel();
		theModel.removeAllFilters();
		applyTableFilters(theModel);
		theModel.saveFilter();
	}

	/**
	 * Set the actual {@link AssignedGoal} that were selected in the GUI by user.
	 * 
	 * @param aHolder The object that defines the list of goals to show.
	 * @return The actual goals to work with.
	 */
	protected List<? extends AssignedGoal> getAssignedGoals(AssignedGoalHolder aHolder) {
		// Example: options [A, B, C] with previous selection [C, X] give [C], and [C] is
		// remembered. A previous selection [X] gives [A] and is forgotten. With no options the
		// result is empty and the previous selection is left untouched.
		List<? extends AssignedGoal> theList = createIndicatorList(aHolder);
		if (theList.isEmpty()) {
			return Collections.emptyList();
		}
		List<? extends AssignedGoal> theSelection;
		if ((dirtySelection == null) ||
			!CollectionUtil.containsAny(theList, (theSelection = dirtySelection))) {
			// No previous selection that is still valid, start with the first goal.
			dirtySelection = null;
			return Collections.<AssignedGoal> singletonList(CollectionUtil.getFirst(theList));
		}

		// Since theList is not empty, the holder was non-null and theList is a fresh ArrayList
		// that can be modified. The result keeps the order of the options, not the order of the
		// old selection.
		theList.retainAll(theSelection);
		dirtySelection = theList;
		return theList;
	}

	/**
	 * creates the table model for the rpm table.
	 */
	protected TableModel createTableModel(SelectField aKPIField) {
		// One accessor serves the default column and every declared column, so all cells are
		// computed from the same goal keys.
		List<RiskItem> theItems = getItems();
		TableConfiguration theConfig = getTableConfiguration("RPMSelectTable");
		RiskItemValueAccessor theAccessor = getAccessor(aKPIField);
		theConfig.getDefaultColumn().setAccessor(theAccessor);

		for (ColumnConfiguration theColumn : theConfig.getDeclaredColumns()) {
			theColumn.setAccessor(theAccessor);
		}

		// Column order: selection checkbox, value, type, name, owner.
		return new CachedObjectTableModel(COLUMN_NAMES, theConfig, theItems);
	}

	/**
	 * @return the {@link RiskItemValueAccessor}
	 */
	public RiskItemValueAccessor getAccessor(SelectField aKPIField) {

		// All options supply the known rating keys, and the current selection supplies the active
		// ones. valueChanged later replaces the active keys.
		return new RiskItemValueAccessor((RiskItemHolder) getBusinessModel(), RiskItemValueAccessor
			.getKeys(CollectionUtil.dynamicCastView(AssignedGoal.class, aKPIField.getOptions())),
			RiskItemValueAccessor.getKeys(CollectionUtil.dynamicCastView(AssignedGoal.class, aKPIField.getSelection())));
	}

	/**
	 * @param aHolder
	 *        The owner of the list of {@link AssignedGoal},
	 * @return The selection field for the actual goal.
	 */
	protected SelectField createGoalSelect(AssignedGoalHolder aHolder) {
		// The options and the initial selection come from separate calls to createIndicatorList.
		// The initial selection may reuse the selection of the previous form context.
		List<? extends AssignedGoal> theGoals = createIndicatorList(aHolder);
		List<? extends AssignedGoal> theInitial = getAssignedGoals(aHolder);
		SelectField theField = FormFactory.newSelectField(GOAL_SELECT_FIELD, theGoals, useKPIMultiSelect(), theInitial, false);
		// Required so that changing the goals updates the value column. invalidate() removes this
		// listener again.
		theField.addValueListener(this);
		return theField;
	}

	/**
	 * Whether the {@link AssignedGoal} can have multiple values at the same time.
	 */
	protected boolean useKPIMultiSelect() {
		return true;
	}

	/**
	 * creates the table field
	 */
	protected TableField createTableField(SelectField aField) {
		return FormFactory.newTableField(RPM_TABLE_ID, createTableModel(aField));
	}

	/**
	 * Get the table field, containing the per {@link RiskItem} and {@link AssignedGoal} difference.
	 * 
	 * @param aContext
	 *        The form context containing the table.
	 * @return The table showing the per {@link RiskItem} and {@link AssignedGoal} difference.
	 */
	protected TableField getTableField(FormContext aContext) {
		return (TableField) aContext.getMember(RPM_TABLE_ID);
	}

	/**
	 * get the options field.
	 * 
	 * @param aContext
	 *        The form context containing the select field.
	 * @return The selection field.
	 */
	protected SelectField getGoalSelect(FormContext aContext) {
		return (SelectField) aContext.getMember(GOAL_SELECT_FIELD);
	}

	/**
	 * Remembers the selection of the old form context when the context changes.
	 */
	@Override
	protected void handleFormContextChange(FormContext oldFormContext, FormContext newFormContext) {
		// The old selection is captured here so the next createGoalSelect can restore it through
		// getAssignedGoals. When there is no old context or it is empty, nothing is remembered.
		super.handleFormContextChange(oldFormContext, newFormContext);
		if (oldFormContext != null && oldFormContext.hasMember(GOAL_SELECT_FIELD)) {
			SelectField selectField = getGoalSelect(oldFormContext);
			dirtySelection = CollectionUtil.dynamicCastView(AssignedGoal.class, selectField.getSelection());
		}
	}

	/**
	 * Creates a list of valid {@link AssignedGoal} for the given holder.
	 * 
	 * @param aHolder
	 *        The object that has relations to {@link AssignedGoal}, may be <code>null</code>.
	 * @return The list of items in the options list, a modifiable list if the holder is given.
	 */
	protected List<? extends AssignedGoal> createIndicatorList(AssignedGoalHolder aHolder) {
		// A null holder yields an immutable empty list. Otherwise a new ArrayList is returned, and
		// getAssignedGoals relies on being able to modify it.
		if (aHolder != null) {
			List<? extends AssignedGoal> theGoals = aHolder.getAssignedGoals();
			List<AssignedGoal> theResult = new ArrayList<>(theGoals.size());
			for (AssignedGoal theGoal : theGoals) {
				// Goals rejected by the configured filter appear neither as options nor in the
				// initial selection.
				if (this.assignedGoalFilter.accept(theGoal)) {
					theResult.add(theGoal);
				}
			}
			return theResult;
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Creates a list with a single {@link AssignedGoal}.
	 * 
	 * @param aHolder
	 *        The object that has relations to {@link AssignedGoal}, may be <code>null</code>.
	 * @return A read-only list with the first valid goal, or an empty list.
	 */
	protected List<? extends AssignedGoal> createInitialAssignedGoal(AssignedGoalHolder aHolder) {
		// Picks the first goal in the holder's order that passes the filter.
		List<? extends AssignedGoal> theList = createIndicatorList(aHolder);
		if (!CollectionUtil.isEmptyOrNull(theList)) {
			return Collections.<AssignedGoal> singletonList(CollectionUtil.getFirst(theList));
		}
		return Collections.emptyList();
	}

	/**
	 * @return The RiskItems delivered by {@link #createRiskItemProducer()}.
	 */
	protected List<RiskItem> getItems() {
		return createRiskItemProducer().getItems();
	}

	/**
	 * @return new Instance of {@link RiskItemProducer}.
	 */
	protected RiskItemProducer createRiskItemProducer() {
		return new RiskItemProducer((RiskItemHolder) getBusinessModel());
	}

	protected AssignedGoalHolder getBusinessModel() {
		return (AssignedGoalHolder) getModel();
	}

	/**
	 * Schedules the RiskItems for calculation. Actually it only changes the scheduledForCalculation
	 * property.
	 * 
	 * @param someItems
	 *        the RiskItems to schedule
	 * @return
	 *         the used transaction or null if nothing was done.
	 */
	protected Transaction scheduleForCalculation(Map<RiskItem, Boolean> someItems) {
		// The transaction is opened lazily at the first real change, so null means nothing was
		// modified. Invalid items and items whose flag already matches are skipped.
		Transaction theTX = null;

		Date now = new Date();
		for (RiskItem theItem : someItems.keySet()) {
			// A null value in the map would throw on unboxing.
			boolean isChecked = someItems.get(theItem).booleanValue();
			if (theItem.tValid() && isChecked != theItem.isScheduledForCalculation()) {
				if (theTX == null) {
					theTX = theItem.getKnowledgeBase().beginTransaction();
				}

				theItem.setScheduledForCalculation(isChecked);
				// Scheduling records the time and unscheduling clears it. All items changed in one
				// call share the same timestamp.
				theItem.setValue("appliedToCalculation", isChecked ? now : null);
			}
		}

		return theTX;
	}

	/**
	 * Delivers a map with the RiskItems and their values from the table. If the RiskItem is
	 * checked/selected or not.
	 * 
	 * @return map of RiskItems with selected state
	 */
	public Map<RiskItem, Boolean> getRPMsFromTable() {
		// Only rows whose row object is a RiskItem and whose selection cell is a BooleanField
		// contribute to the map.
		Map<RiskItem, Boolean> theResult = new HashMap<>();
		TableField theTable = getTableField(getFormContext());
		TableModel theModel = theTable.getTableModel();

		int theRows = theModel.getRowCount();
		Object theItem;
		Object theField;

		for (int theRow = 0; theRow < theRows; theRow++) {
			theItem = ((ObjectTableModel) theModel).getRowObject(theRow);
			if (theItem instanceof RiskItem) {
				theField = theModel.getValueAt(theRow, RPMSelectComponent.COLUMN_SELECTED);
				if (theField instanceof BooleanField) {
					theResult.put((RiskItem) theItem, ((BooleanField) theField).getAsBoolean());
				}
			}
		}

		return theResult;
	}

	/**
	 * Columns without a filter provider stay unfiltered. Each provider creates a new filter for
	 * its column.
	 */
	private void applyTableFilters(TableViewModel aViewModel) {
		int theColumns = aViewModel.getColumnCount();
		for (int thePos = 0; thePos < theColumns; ++thePos) {
			ColumnConfiguration theDesc = aViewModel.getColumnDescription(thePos);
			TableFilterProvider theProvider = theDesc.getFilterProvider();
			if (theProvider != null) {
				aViewModel.setFilter(thePos, theProvider.createTableFilter(aViewModel, aViewModel.getColumnName(thePos)));
			}
		}
	}

	/**
	 * This class updates the rpm select table
	 */
	public static class RefreshRPMSelectCommand extends UpdateCommandHandler  {

		/** ID of this command handler. */
		public static final String COMMAND_ID = "RefreshRPMSelectCommand";

		/**
		 * Configuration options for {@link RefreshRPMSelectCommand}
		 */
		public interface Config extends UpdateCommandHandler.Config {
			/**
			 * Defaults to the read group so users without write rights can still refresh.
			 * handleCommand then decides whether to save the scheduling.
			 */
			@Override
			@FormattedDefault("Read")
			CommandGroupReference getGroup();
		}

		/**
		 * Create a new {@link RefreshRPMSelectCommand}.
		 * 
		 * @param context The context to fill sub configurations.
		 * @param config The configuration.
		 */
		public RefreshRPMSelectCommand(InstantiationContext context, Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			// Without write permission on the model, only the plain update runs and no scheduling
			// flags are changed.
			if (!((BoundComponent) aComponent).allowPotentialModel(SimpleBoundCommandGroup.WRITE, model)) {
				return super.handleCommand(aContext, aComponent, model, someArguments);
			}
			RPMSelectComponent theComp = (RPMSelectComponent) aComponent;
			Map<RiskItem, Boolean> theItems = theComp.getRPMsFromTable();
			Transaction theTX = null;
			HandlerResult theResult;

			try {
				// The scheduling changes are committed before the update runs.
				theTX = theComp.scheduleForCalculation(theItems);
				if (theTX != null) {
					theTX.commit();
				}

				theResult = super.handleCommand(aContext, aComponent, model, someArguments);
			} catch (Exception ex) {
				// Failures are reported in the result rather than thrown to the caller.
				theResult = new HandlerResult();
				theResult.setException(new TopLogicException(this.getClass(), "object.save", ex));
			} finally {
				if (theTX != null) {
					theTX.rollback();
				}
			}

			return theResult;
		}

		@Override
		public ResKey getDefaultI18NKey() {
			return I18NConstants.REFRESH;
		}
	}

	public static class ApplyRPMSelectCommand extends AbstractCommandHandler {

		/** ID of this command handler. */
		public static final String COMMAND_ID = "ApplyRPMSelectCommand";

		public interface Config extends AbstractCommandHandler.Config {
			/**
			 * Applying changes scheduling flags, so this command requires the write group.
			 */
			@Override
			@FormattedDefault("Write")
			CommandGroupReference getGroup();
		}

		public ApplyRPMSelectCommand(InstantiationContext context, Config config) {
			super(context, config);
		}

		/**
		 * Handle the command on the given object. If an error occurs the error is only reported but
		 * nothing is set.
		 * 
		 * @param aContext
		 *        The context to work in.
		 * @param aComponent
		 *        The current component.
		 * @param model
		 *        The model of the command.
		 * @param someArguments
		 *        Some arguments to the command.
		 * @return The {@link HandlerResult#DEFAULT_RESULT}, or a result carrying the error.
		 */
		public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model, Map<String, Object> someArguments) {
			// Unlike the refresh command, no update follows; only the scheduling from the table is
			// committed.
			RPMSelectComponent theComp = (RPMSelectComponent) aComponent;
			HandlerResult theResult = HandlerResult.DEFAULT_RESULT;
			Map<RiskItem, Boolean> theRPMs;
			Transaction theTX = null;

			try {
				theRPMs = theComp.getRPMsFromTable();
				theTX = theComp.scheduleForCalculation(theRPMs);
				if (theTX != null) {
					theTX.commit();
				}
			} catch (Exception ex) {
				theResult = new HandlerResult();
				theResult.setException(new TopLogicException(this.getClass(), "object.save", ex));
			} finally {
				if (theTX != null) {
					theTX.rollback();
				}
			}
			return theResult;
		}

		@Override
		public ResKey getDefaultI18NKey() {
			return I18NConstants.APPLY;
		}

	}

	/**
	 * Resets all Filters.
	 * 
	 */
	public static class ResetAllFiltersCommand extends AbstractCommandHandler {

		/** ID for this handler */
		public static final String COMMAND_ID = "ResetAllFiltersCommand";

		public ResetAllFiltersCommand(InstantiationContext context, AbstractCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			((RPMSelectComponent) aComponent).resetAllFilters();
			return HandlerResult.DEFAULT_RESULT;
		}
	}
}
