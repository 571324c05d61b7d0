package com.cyrarix.risk.layout;

import com.cyrarix.basic.ConfigurationError;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.ApplicationConfig;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.element.meta.form.component.AbstractApplyAttributedCommandHandler;
import com.cyrarix.element.meta.form.component.EditAttributedComponent;
import com.cyrarix.element.meta.gui.MetaAttributeGUIHelper;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.ResourceView;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.SwitchEditCommandHandler;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.model.SelectionTableField;
import com.cyrarix.layout.resources.DefaultResourceView;
import com.cyrarix.layout.table.DefaultTableData;
import com.cyrarix.layout.table.ITableRenderer;
import com.cyrarix.layout.table.SortConfigFactory;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.control.TableControl;
import com.cyrarix.layout.table.model.ObjectTableModel;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.layout.table.renderer.DefaultTableRenderer;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.util.RiskModuleConfiguration;
import com.cyrarix.risk.util.RiskUtil;
import com.cyrarix.tool.execution.CombinedExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRuleManager;
import com.cyrarix.tool.execution.ExecutableState;
import com.cyrarix.tool.execution.InViewModeExecutable;
import com.cyrarix.util.FormFieldHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for components that edit a {@link RiskItem} and show its related
 * and dependent risk items in tables.
 */
public abstract class AbstractRiskItemComponent extends EditAttributedComponent {

    public AbstractRiskItemComponent(InstantiationContext context,
    		Config config) throws ConfigurationException {
        super(context, config);
        
        // These flags are read once at construction, and later configuration changes do not affect
        // this instance.
        allowActivityAssignment = config.getAssignActivities();
        allowIssueAssignment    = config.getAssignIssues();
        allowRiskAssignment     = config.getAssignRisks();

        // The chart setting comes from the application-wide risk module configuration, not from
        // this component's configuration.
        RiskModuleConfiguration theConfig =
        	ApplicationConfig.getInstance()
        		.getConfig(RiskModuleConfiguration.class);
        allowChartWithoutVersions      = theConfig.getAllowChartWithoutVersions();
    }

	/** Configuration name for the value of {@link Config#getAssignActivities()}. */
	private static final String XML_ATTR_ALLOW_ACTIVITY_ASSIGNMENT = "assignActivities";

	/** Configuration name for the value of {@link Config#getAssignIssues()}. */
	private static final String XML_ATTR_ALLOW_ISSUE_ASSIGNMENT = "assignIssues";

	/** Configuration name for the value of {@link Config#getAssignRisks()}. */
	private static final String XML_ATTR_ALLOW_RISK_ASSIGNMENT = "assignRisks";

    public static interface Config extends EditAttributedComponent.Config {

		/**
		 * Whether activities can be assigned to the displayed item.
		 */
		@Name(XML_ATTR_ALLOW_ACTIVITY_ASSIGNMENT)
		@BooleanDefault(true)
		boolean getAssignActivities();

		/**
		 * Whether issues can be assigned to the displayed item.
		 * 
		 * @see #getAssignActivities()
		 */
		@BooleanDefault(true)
		@Name(XML_ATTR_ALLOW_ISSUE_ASSIGNMENT)
		boolean getAssignIssues();

		/**
		 * Whether risks can be assigned to the displayed item.
		 * 
		 * @see #getAssignActivities()
		 */
		@BooleanDefault(true)
		@Name(XML_ATTR_ALLOW_RISK_ASSIGNMENT)
		boolean getAssignRisks();
    	
		/**
		 * the default edit command to call. 
		 *
		 * @return the name of the command to call when the selection has
		 * 			changed and an edit command is needed.
		 */
		@StringDefault(RiskItemSwitchEditCommandHandler.RISK_ITEM_COMMAND_ID)
		String getEditCommand();
		
    }

    public static final String PARAMETER_ACTIVITIES = "activitytable";
    public static final String PARAMETER_ISSUES     = "issuetable";
    public static final String PARAMETER_RISKS      = "risktable";
    public static final String PARAMETER_GOALS      = "goaltable";
    
    public static final String[] ACTIVITY_COLUMNS =
		new String[] {"name", "datePlanned", "dateForeCast", "state", "responsible"};

    public static final String[] GOAL_COLUMNS =
    new String[] {"name", "dateOpened", "datePlanned", "state", "responsible"};
    
    public static final String[] ISSUE_COLUMNS =
    new String[] {"name", "dateOpened", "datePlanned", "priority", "state", "responsible"};
    
    public static final String[] RISK_COLUMNS = 
    new String[] {"name", "kindofrisk", "dateOpened", "state", "responsible"};

	/**
	 * Whether the state field stays editable even if fewer than two versions exist.
	 */
	private final boolean allowChartWithoutVersions;

	public String[] getGoalColumns() {
		return GOAL_COLUMNS;
	}

	public String[] getRiskColumns() {
		return RISK_COLUMNS;
	}

	public String[] getIssueColumns() {
		return ISSUE_COLUMNS;
	}
	
	public String[] getActivityColumns() {
		return ACTIVITY_COLUMNS;
	}

	/**
	 * Whether activities can be assigned to this Activity-holder.
     */
	protected boolean allowActivityAssignment;
	
	/**
     * Whether issues can be assigned to this Issue-holder.
     */
	protected boolean allowIssueAssignment;
	/**
     * Whether risks can be assigned to this Risk-holder.
     */
	protected boolean allowRiskAssignment;
	
	/** Commands. **/
	public static final String NEW_SUBGOAL_COMMAND      = "openNewSubGoalDialog";
	public static final String NEW_SUBRISK_COMMAND      = "openNewSubRiskDialog";
	public static final String NEW_SUBISSUE_COMMAND     = "openNewSubIssueDialog";
	public static final String NEW_SUBACTIVITY_COMMAND  = "openNewSubActivityDialog";
	
	private static final String TEMINATE_TASK_DIALOG_OPENER="openTerminateTaskDialog";
    /** Attributenames. **/
    protected static final String COMMENTS_ATTRIBUTE_NAME = "comments";
    protected static final String FOLDER_ATTRIBUTE_NAME   = "folder";

    @Override
    public void invalidate() {
        // Buttons and controls are reset before the superclass invalidates, so the tables are
        // recreated for the next rendering.
        invalidateButtons();
        resetControls();
        super.invalidate();
    }

	protected abstract String getCreateButtonCmd();
    
    @Override
    protected void afterModelSet(Object oldModel, Object newModel) {
    	super.afterModelSet(oldModel, newModel);
    	// The form context is dropped so that it is rebuilt for the new model.
    	removeFormContext();
		// A risk item whose version id is not "CURRENT" is forced into view mode, so older
		// versions are only shown, never edited.
		if ((newModel instanceof RiskItem) 
				&& !"CURRENT".equals(((RiskItem)newModel).getVersionId())
				&& !isInViewMode()) {
			setViewMode();
		}

    }
    
    /**
	 * @see com.cyrarix.element.meta.form.component.EditAttributedComponent#createFormContext(boolean,
	 *      com.cyrarix.knowledge.wrap.Wrapper)
	 */
	@Override
	public FormContext createFormContext(boolean newMode, Wrapper attributed) {
		final FormContext theContext = super.createFormContext(newMode, attributed);
		final RiskItem theModel = (RiskItem) attributed;
		// A failure while adapting is only logged. The context is still returned, with the state
		// field left as created.
		try {
			// For a null model, the context comes back without adaptation.
			if (theModel != null) {
				adaptFormContext(theContext, theModel);
			}
		} catch (Exception e) {
			Logger.error("Could not find state field.", e, this);
		}
		return theContext;
	}

	/**
	 * @see #createFormContext(boolean, Wrapper)
	 */
	protected void adaptFormContext(FormContext aContext, RiskItem aModel) throws ConfigurationException, Exception {
		// Unless charts without versions are allowed, the state field is disabled while the
		// responsible manager has fewer than two version descriptors. With one descriptor, for
		// example, it is disabled; with two or more it stays as created.
		if (!allowChartWithoutVersions) {
			final String fieldName = MetaAttributeGUIHelper.getAttributeID("state", aModel);
			// Nothing happens if the type has no "state" attribute or the form has no field for
			// it.
			if (fieldName != null && aContext.hasMember(fieldName)) {
				FormMember theField = aContext.getField(fieldName);
				final List<VersionDescriptor> theVersions =
					aModel.getRiskItemVersionHolder().getResponsibleManager().getRiskItemVersionDescriptors();
				if (theVersions.size() < 2) {
					theField.setDisabled(true);
				}
			}
		}
	}

    protected String[] getPAKoords() {
        return null;
    }

	public TableControl getDependendGoalsTable() {

		// A cached control is reused. Its rows are fixed when it is created, and invalidate clears
		// the controls so they are rebuilt with current data.
		TableControl theControl = (TableControl)  getControl("dependendGoalTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("dependendGoalTable",
														  "goaltable",
														  getGoalColumns(),
														  getDependendGoals4Table());
		}
		return theControl;
	}

	public TableControl getDependendRisksTable() {

		TableControl theControl = (TableControl) getControl("dependendRiskTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("dependendRiskTable",
														  "risktable",
														  getRiskColumns(),
														  getDependendRisks4Table());
		}
		return theControl;
	}

	public TableControl getDependendIssuesTable() {

		TableControl theControl = (TableControl)getControl("dependendIssuesTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("dependendIssuesTable",
														  "issuetable",
														  getIssueColumns(),
														  getDependendIssues4Table());
		}
		return theControl;
	}
	

	public TableControl getRelatedGoalsTable() {

		TableControl theControl = (TableControl)  getControl("relatedGoalTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("relatedGoalTable",
														  "goaltable",
														  getGoalColumns(),
														  getRelatedGoals4Table());
		}
		return theControl;
	}

	public TableControl getRelatedRisksTable() {
		
		TableControl theControl = (TableControl) getControl("relatedRiskTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("relatedRiskTable",
														  "risktable",
														  getRiskColumns(),
														  getRelatedRisks4Table());			
		}
		return theControl;
	}

	public TableControl getRelatedIssuesTable() {

		TableControl theControl = (TableControl) getControl("relatedIssueTable");
		if (theControl == null) {
			theControl = createRiskItemTableControl("relatedIssueTable",
														  "issuetable",
														  getIssueColumns(),
														  getRelatedIssues4Table());
		}
		return theControl;
	}

	public TableControl getRelatedActivitiesTable() {
		
        TableControl theControl = (TableControl) getControl("relatedActivitiesTable");
        if (theControl == null) {
            theControl = createRiskItemTableControl("relatedActivitiesTable",
														  "activitytable",
														  getActivityColumns(),
														  getRelatedActivities4Table());
        }
        return theControl;
	}
	/**
     * Creates a non-selectable table of risk items sorted by name and registers
     * it as control under the given key.
     */
	protected TableControl createRiskItemTableControl(String aKey, 
													  String aPrefix, 
													  String[] someColumns, 
													  List someValues) {
		ResourceView theViewer = getRiskItemTableResourceView(aPrefix);
		ITableRenderer theRenderer = getRiskItemTableRenderer();
		final TableConfiguration config = TableConfiguration.table();
		config.getDefaultColumn().setAccessor(RiskItemAccessor.RISK_ITEM_INSTANCE);
		// Rows are sorted by name in ascending order by default.
		config.setDefaultSortOrder(Collections.singletonList(SortConfigFactory.ascending("name")));
		config.setResPrefix(theViewer);
		ObjectTableModel theModel = new ObjectTableModel(someColumns, config, someValues);

		TableData tableData = DefaultTableData.createAnonymousTableData(theModel);

		TableControl theControl = new TableControl(tableData, theRenderer);
		// These tables only display items and offer no row selection.
		theControl.setSelectable(false);

		// The control is registered under the key so that the table getters find it again through
		// getControl.
		addControl(aKey, theControl);
		return theControl;
	}
	
	protected DefaultResourceView getRiskItemTableResourceView(String aKey ) {
		 
		// Column labels are looked up under the component's resource prefix extended by the table
		// prefix, for example "goaltable".
		return new DefaultResourceView(getResPrefix().append(aKey));
	}
	public ITableRenderer getRiskItemTableRenderer() {
		return DefaultTableRenderer.newInstance();
	}


    
    /**
     * Retrieves a possibly mutable list of {@link Goal} {@link RiskItem}s
     * to be displayed in the Goal table.
     */
    protected List getRelatedGoals4Table() {
        List<Goal> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	// A model that is not a goal holder yields an empty list.
    	if (theModel instanceof GoalHolder) {
    		try {
    			theResult.addAll(((GoalHolder)theModel).getGoals());
    		}
    		catch (Exception e) {
    			// On failure the error is logged and the goals collected so far are returned,
    			// usually none.
    			Logger.error("Unable to retrieve goals for " + theModel, e, this);
    		}
    	}
    	return theResult;
    }
    
    /**
     * Retrieves a possibly mutable list of {@link Risk} {@link RiskItem}s
     * to be displayed in the Risk table.
     */
    protected List getRelatedRisks4Table() {
        List<Risk> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	// A model that is not a risk holder yields an empty list, and retrieval errors are logged.
    	if (theModel instanceof RiskHolder) {
    		try {
    			theResult.addAll(((RiskHolder)theModel).getRisks());
    		}
    		catch (Exception e) {
    			Logger.error("Unable to retrieve risks for " + theModel, e, this);
    		}
    	}
    	return theResult;
    }
    
    /**
     * Retrieves a possibly mutable list of {@link Issue} {@link RiskItem}s
     * to be displayed in the Issue table.
     */
    protected List getRelatedIssues4Table() {
        List<Issue> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	// A model that is not an issue holder yields an empty list, and retrieval errors are
    	// logged.
    	if (theModel instanceof IssueHolder) {
    		try {
    			theResult.addAll(((IssueHolder)theModel).getIssues());
    		}
    		catch (Exception e) {
    			Logger.error("Unable to retrieve issues for " + theModel, e, this);
    		}
    	}
    	return theResult;
    }
    
    /**
     * Retrieves a possibly mutable list of {@link Activity} {@link RiskItem}s
     * to be displayed in the Activities table.
     */
    protected List getRelatedActivities4Table() {
        List<Activity> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	// A model that is not an activity holder yields an empty list, and retrieval errors are
    	// logged.
    	if (theModel instanceof ActivityHolder) {
    		try {
    			theResult.addAll(((ActivityHolder)theModel).getActivities());
    		}
    		catch (Exception e) {
    			Logger.error("Unable to retrieve activities for " + theModel, e, this);
    		}
    	}
    	return theResult;
    }
	/**
     * Retrieves a possibly mutable list of the {@link Goal}s holding the
     * current {@link RiskItem}, to be displayed in the Goals table.
     */
    protected List getDependendGoals4Table() {
        List<Goal> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	if (theModel instanceof RiskItem) {
    		RiskItem theItem = (RiskItem) theModel;
    		// Only those holders of the item that are goals are kept, in the order the holders are
    		// iterated.
    		Iterator theHolders = theItem.getHolders().iterator();
    		while (theHolders.hasNext()) {
    			RiskItemHolder theHolder = (RiskItemHolder) theHolders.next();
    			if (theHolder instanceof Goal) {
    				theResult.add((Goal) theHolder);
    			}
    		}
    	}
    	return theResult;
	}
	/**
     * Retrieves a possibly mutable list of the {@link Risk}s holding the
     * current {@link RiskItem}, to be displayed in the Risk table.
     */
    protected List getDependendRisks4Table() {
        List<Risk> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	if (theModel instanceof RiskItem) {
    		RiskItem theItem = (RiskItem) theModel;
    		// Only those holders of the item that are risks are kept.
    		Iterator theHolders = theItem.getHolders().iterator();
    		while (theHolders.hasNext()) {
    			RiskItemHolder theHolder = (RiskItemHolder) theHolders.next();
    			if (theHolder instanceof Risk) {
    				theResult.add((Risk) theHolder);
    			}
    		}
    	}
    	return theResult;
	}
	/**
     * Retrieves a possibly mutable list of the {@link Issue}s holding the
     * current {@link RiskItem}, to be displayed in the Issue table.
     */
    protected List getDependendIssues4Table() {
        List<Issue> theResult = new ArrayList<>();
    	Object theModel = getModel();
    	if (theModel instanceof RiskItem) {
    		RiskItem theItem = (RiskItem) theModel;
    		// Only those holders of the item that are issues are kept.
    		Iterator theHolders = theItem.getHolders().iterator();
    		while (theHolders.hasNext()) {
    			RiskItemHolder theHolder = (RiskItemHolder) theHolders.next();
    			if (theHolder instanceof Issue) {
    				theResult.add((Issue) theHolder);
    			}
    		}
    	}
    	return theResult;
	}

	/**
	 * Create a list constraint for a selection of risk items.
	 * 
	 * @param aName
	 *        The dependency constraint name.
	 * @param allRiskItems
	 *        The {@link Collection} of selectable risk items, must not be
	 *        <code>null</code>.
	 * @param selectedRiskItems
	 *        The list of preselected risk items, must not be <code>null</code>.
	 * @param disabled
	 *        Flag whether the field should be disabled.
	 * @return The {@link SelectionTableField} with the given constraints,
	 *         {@link RiskItem}s as selection table values and a label provider
	 *         showing the item names.
	 */
	public static SelectField getRiskItemListConstraint(String aName, Collection<RiskItem> allRiskItems,
			Collection<? extends RiskItem> selectedRiskItems, boolean disabled) {
		// A List argument is used as the option list as it is, while any other collection is
		// copied. The preselection is always copied.
		final List<RiskItem> theList =
			(allRiskItems instanceof List) ? ((List<RiskItem>) allRiskItems) : new ArrayList<>(allRiskItems);
		SelectionTableField result =
			FormFactory.newSelectionTableField(
				aName,
				theList,
                RiskItemAccessor.RISK_ITEM_INSTANCE,
				true,
				new ArrayList<>(selectedRiskItems),
				false);
		// A disabled field is made immutable rather than disabled.
		result.setImmutable(disabled);
		result.setOptionLabelProvider(new LabelProvider() {
			
			/**
			 * @see com.cyrarix.layout.LabelProvider#getLabel(java.lang.Object)
			 */
			@Override
			public String getLabel(Object aValue) {
				// Options that are not risk items are labelled by toString and a warning is
				// logged.
				if (aValue instanceof RiskItem) {
					return ((RiskItem) aValue).getName();
				}
				else {
					Logger.warn("Unexpected Object in risk item list", this);
					return aValue.toString();
				}
			}
		});
		return result;
	}

	@Override
	public List<String> getExcludeList() {
		// Comments and folder are left out of the generated form. A new list is built on each
		// call.
		List<String> theResult = new ArrayList<>();
		theResult.add(COMMENTS_ATTRIBUTE_NAME);
		theResult.add(FOLDER_ATTRIBUTE_NAME);
		return theResult;
	}
	
	public RiskItem getRiskItem() {
		return (RiskItem)getModel();
	}
	
    
    // Inner classes
    
    /**
     * Executability rule which disables the command handler, if the component is
     * not denoting the current version.
     */
    public static class ShowOnCurrentVersionRule implements ExecutabilityRule {
    
        public static final ExecutabilityRule INSTANCE = new ShowOnCurrentVersionRule();
        
        private static final ExecutableState NO_EXEC_NOT_CURRENT_VERSION = ExecutableState.createDisabledState(I18NConstants.NO_EXEC_NOT_CURRENT_VERSION);

        @Override
		public ExecutableState isExecutable(LayoutComponent aComponent, Object model, Map<String, Object> someValues) {
            Object theModel = getModel(aComponent);
            // No model disables the command, and a model that is not a holder is always
            // executable. Only holders are checked for the current version.
            if (theModel == null) {
                return ExecutableState.NO_EXEC_NO_MODEL;
            } else if (!(theModel instanceof RiskItemHolder)) {
                return ExecutableState.EXECUTABLE;
            } else {
                RiskItemHolder theHolder = (RiskItemHolder) theModel;
                boolean isCurrent = this.isCurrentVersion(theHolder);
                return isCurrent ? ExecutableState.EXECUTABLE : NO_EXEC_NOT_CURRENT_VERSION;
            }
        }

        protected boolean isCurrentVersion(RiskItemHolder aHolder) {
            final RiskItemVersionHolder theVersion = aHolder.getRiskItemVersionHolder();
            // This is a reference comparison, so only the CURRENT_VERSION descriptor instance
            // itself counts as current.
            return theVersion.getRiskItemVersionDescriptor() == RiskItemVersionManager.CURRENT_VERSION;
        }
        protected Object getModel(LayoutComponent aComponent) {
            // The master's model is preferred. Only when it is null does the component's own model
            // decide.
            LayoutComponent theMaster = aComponent.getMaster();
            Object theModel = (theMaster == null) ? null : theMaster.getModel();
            if (theModel == null) {
                theModel = aComponent.getModel();
                if (theModel instanceof RiskItem) {
                    // For a risk item, the rule checks its responsible version manager, not the
                    // item itself.
                    return ((RiskItem)theModel).getRiskItemVersionHolder().getResponsibleManager();
                } else if (theModel instanceof RiskItemVersionManager) {
                    return theModel;
                } else if (theMaster != null) {
                    // This master is allowed too. It can be the RiskItem, the RiskItemHolder or
                    // the RiskItemVersionManager, that is synchronized with this component.
                } else {
                    // Without a master, any model other than a risk item or a version manager
                    // fails here, a null model included.
                    throw new ConfigurationError("Component has no master that may define the context.");
                }
            }
            return theModel;
        }
    }
    
    public static class DisableOnFinalStateRule implements ExecutabilityRule {
        
        public static final ExecutabilityRule INSTANCE = new DisableOnFinalStateRule();
        private static final ExecutableState NO_EXEC_IN_FINAL_STATE = ExecutableState.createDisabledState(I18NConstants.NO_EXEC_IN_FINAL_STATE);
        
        public ExecutableState isExecutable(LayoutComponent aComponent, Object model, Map<String, Object> someValues) {
           // This checks the model passed in, not the component's model. Anything that is not a
           // risk item stays executable.
           if (model instanceof RiskItem && ((RiskItem) model).isFinalState()) {
               return NO_EXEC_IN_FINAL_STATE;
           }
           return ExecutableState.EXECUTABLE;
        }
    }
    
    
    /**
	 * Abstract superclass for all command handlers that store the attributes
	 * and meta-attributes of this component and update the risk items assigned
	 * to the edited holder.
	 */
	public static abstract class ApplyRiskItemCommandHandler extends AbstractApplyAttributedCommandHandler {

		public ApplyRiskItemCommandHandler(InstantiationContext context, AbstractApplyCommandHandler.Config config) {
			super(context, config);
		}

        @Override
        public boolean storeChanges(LayoutComponent component, FormContext formContext, Object model) {
            boolean result = false;
            RiskItem theRiskItem = (RiskItem) model;
            
            if (formContext.isChanged()) {
                // Meta attributes are saved only when the form reports a change.
                result |= saveMetaAttributes(formContext);
            }
            
		
			// Assigned items are updated only for a holder of the matching kind whose form also
			// contains the matching table field.
			if (model instanceof RiskItemHolder) {
				RiskItemHolder holder = (RiskItemHolder) model;

				// Update all direct dependent risks
				if ((holder instanceof RiskHolder) && formContext.hasMember(PARAMETER_RISKS)) {
					// The update call stands before "|| result" so that it always runs; with the
					// operands swapped, an earlier change would skip updating the risks.
					result =
						updateRiskItemsForHolder(holder, "Risk", formContext.getField(PARAMETER_RISKS))
							|| result;
				}

				// Update all direct dependent issues
				if ((holder instanceof IssueHolder) && formContext.hasMember(PARAMETER_ISSUES)) {
					result =
						updateRiskItemsForHolder(holder, "Issue", formContext.getField(PARAMETER_ISSUES))
							|| result;
				}

				// Update all direct dependent activities
				if ((holder instanceof ActivityHolder) && formContext.hasMember(PARAMETER_ACTIVITIES)) {
					result =
						updateRiskItemsForHolder(holder, "Activity", formContext
							.getField(PARAMETER_ACTIVITIES))
							|| result;
				}
			}
            
            // This step applies only if the item's type defines "scheduledForCalculation" and the
            // form shows that field.
            if (theRiskItem.tType().getPart("scheduledForCalculation") != null) {
            	String calculationFieldID = MetaAttributeGUIHelper.getAttributeID("scheduledForCalculation", theRiskItem);
            	if (formContext.hasMember(calculationFieldID)) {
	            	FormField stateField = formContext.getField(calculationFieldID);
	            	if (stateField.isChanged()) {
	            		boolean appliedToCalculation = FormFieldHelper.getbooleanValue(stateField);
	            		// A checked field stamps "appliedToCalculation" with the current time, and
	            		// an unchecked one clears it to null.
	            		theRiskItem.setValue("appliedToCalculation", appliedToCalculation ? new Date() : null);
	            		result = true;
	            	}
            	}
            }
            // The "modified" event is sent and the item touched only when one of the steps above
            // reported a change.
            if (result) {
                sendEvent((RiskItem) model);
                if (theRiskItem instanceof AbstractWrapper) {
                	((AbstractWrapper) theRiskItem).touch();
                }
            }
            return result;
        }
        protected <T extends RiskItem> boolean updateRiskItemsForHolder(RiskItemHolder aHolder, String aType, FormField aField) {
            boolean theResult = false;
            if (aField.isChanged()) {
				// The field value is copied so that the removeAll below never changes the
				// collection held by the field.
				Collection<T> theItems = new ArrayList<>((Collection) aField.getValue());
				Collection<? extends RiskItem> theCurr = aHolder.getDirectRiskItems(aType);
                // Deselected items are removed first. Then the items the holder already has are
                // dropped from the copy, so only newly selected items are added. For example, with
                // current {A, B} and selection {B, C}, A is removed and only C is added.
                theResult = this.removeDeselectedItems(aHolder, theItems, theCurr);
                theItems.removeAll(theCurr);
                for (T theItem : theItems) {
                    // addRiskItem is called before "|| theResult" so that every new item gets
                    // added, even after an earlier step already reported a change.
                    theResult = this.addRiskItem(aHolder, theItem) || theResult;
                }
            }
            return theResult;
        }
		
		protected <T extends RiskItem> boolean addRiskItem(RiskItemHolder aHolder, T anItem) {
			// The holder must implement the holder interface matching the item's type, or the cast
			// fails. Goals are checked last, and other item types add nothing and return false.
			if (anItem instanceof Activity) {
				return ((ActivityHolder) aHolder).addActivity((Activity) anItem);
			} 
			else if (anItem instanceof Risk) {
				return ((RiskHolder) aHolder).addRisk((Risk) anItem);
			} 
			else if (anItem instanceof Issue) {
				return ((IssueHolder) aHolder).addIssue((Issue) anItem);
			} 
			else if (anItem instanceof Goal) {
				return ((GoalHolder) aHolder).addGoal((Goal) anItem);
			}
			
			return false;
		}
	   /**
         * Removes the items of the holder that are no longer selected; an item held only
         * by this holder is moved to its version holder where possible.
         */
        protected <T extends RiskItem> boolean removeDeselectedItems(RiskItemHolder aHolder, Collection<T> paramRiskItems, Collection<? extends RiskItem> currRiskItems) {
            boolean theResult = false;
            for (RiskItem theItem : currRiskItems) {
                if (!paramRiskItems.contains(theItem)) {
                    // If this holder is the only holder of a deselected item, the item is moved to
                    // the holder's version holder. It is removed outright only when that move
                    // returns false. Any other holder just removes the item.
                    if (aHolder instanceof RiskItem && aHolder.isOnlyHolder(theItem)) {
                        RiskItemHolder theResponsibleParent = ((RiskItem) aHolder).getRiskItemVersionHolder();
                        if (!aHolder.moveRiskItem(theItem, theResponsibleParent)) {
                            aHolder.removeRiskItem(theItem);
                        }
                    } else {
                        aHolder.removeRiskItem(theItem);
                    }
                    // Every deselected item counts as a change, whichever of the removal paths was
                    // taken.
                    theResult = true;
                }
            }
            return theResult;
        }

        public void sendEvent(RiskItem aRiskItem) {
            RiskUtil.sendEvent(aRiskItem, "modified");
        }
	}
	
	/**
	 * Executability rule which prohibits executing the handler while the component is
	 * not denoting the current version. In contrast to {@link ShowOnCurrentVersionRule} this rule
	 * needs one additional condition to returns {@link ExecutableState#EXECUTABLE}.<br/>
	 * The component has to be in view mode<br/>
	 */
	public static class RiskItemCreateRule extends CombinedExecutabilityRule {

		    public static final ExecutabilityRule INSTANCE = new RiskItemCreateRule();

			public RiskItemCreateRule() {
				// Both rules must allow execution: the component has to be in view mode and show
				// the current version.
				super( 
						InViewModeExecutable.INSTANCE,
						ShowOnCurrentVersionRule.INSTANCE
				);
			}

	}
	/**
	 * Executability rule which prohibits executing the handler while the component is
	 * not denoting the current version. In contrast to {@link ShowOnCurrentVersionRule} this rule
	 * needs one additional condition to returns {@link ExecutableState#EXECUTABLE}.<br/>
	 * The {@link SwitchEditCommandHandler#EXEC_RULE} has to allow execution<br/>
	 */
	public static class RiskItemEditRule extends CombinedExecutabilityRule {

		    public static final ExecutabilityRule INSTANCE = new RiskItemEditRule();

			public RiskItemEditRule() {
				// Both the switch-edit rule and the current-version rule must allow execution.
				super( 
						SwitchEditCommandHandler.EXEC_RULE,
						ShowOnCurrentVersionRule.INSTANCE
				);
			}
    }
	/**
	 * Executability rule which prohibits executing the handler while the component is
	 * not denoting the current version. In contrast to {@link ShowOnCurrentVersionRule} this rule
	 * needs one additional condition to returns {@link ExecutableState#EXECUTABLE}.<br/>
	 * The {@link SwitchEditCommandHandler#EXEC_RULE} has to allow execution<br/>
	 */
	public static class RiskItemEditAllRule extends CombinedExecutabilityRule {

            public static final ExecutabilityRule INSTANCE = new RiskItemEditAllRule();

            public RiskItemEditAllRule() {
                super( 
                        SwitchEditCommandHandler.EXEC_RULE,
                        ShowOnCurrentVersionRule.INSTANCE
                );
            }
	}
	
    /**
     * Extension of {@link SwitchEditCommandHandler} that allows to turn a
     * component from view mode into edit mode.
     */

    public static class RiskItemSwitchEditCommandHandler extends SwitchEditCommandHandler {

    	/**
		 * Command ID of the edit command for risk items.
		 */
		public static final String RISK_ITEM_COMMAND_ID = "riskItemSwitchEdit";

		/**
		 * Key for getting the {@link ExecutabilityRule} to edit a {@link RiskItem}.
		 */
		public static final String RULE_KEY = "RiskItemEditRule";

		/** 
		 * Configuration constructor for {@link RiskItemSwitchEditCommandHandler}. 
		 */
		public RiskItemSwitchEditCommandHandler(InstantiationContext context, SwitchEditCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public ExecutabilityRule createExecutabilityRule() {
			// The rule is resolved by key through the rule manager, so it can be replaced without
			// changing this handler.
			return ExecutabilityRuleManager.getRule(RULE_KEY);
		}

    }
}
