package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.base.services.simpleajax.AJAXCommandHandler;
import com.cyrarix.basic.ConfigurationUtil;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.filter.VersionRangeFilter;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.VersionUtil;
import com.cyrarix.risk.layout.list.VersionLabelProvider;
import com.cyrarix.tool.boundsec.HandlerResult;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Form component to select a range of Goal versions and send the resulting {@link VersionRangeFilter}.
 * 
 */
public class VersionFilterComponent extends FormComponent {

    public static final String SECTION_NAME = "Report-GoalTracing";
    public static final String VERSION_COUNT = "defaultVersionCount";
    public static final String VERSION_START = "startVersion";
    public static final String VERSION_END = "endVersion";

    /**
     * Read once when the class loads, from the Report-GoalTracing section, with 6 as the default.
     * The field is public and non-final, so any code can change it for all instances.
     */
    public static int versionCount = ConfigurationUtil.getIntValue(SECTION_NAME, VERSION_COUNT, 6);

    /**
     * Created lazily by getFilters(). setFilters() stores the caller's collection itself, so the
     * component and the caller then share one collection.
     */
    private Collection filters;

    /**
     * Type safe {@link Config} interface for {@link VersionFilterComponent}.
     */
    public interface Config extends FormComponent.Config {

        MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

        /**
         * Add the {@link UpdateVersionFilterCommandHandler#COMMAND_ID} to this {@link VersionFilterComponent}.
         */
        @Override
        public default void modifyIntrinsicCommands(CommandRegistry registry) {
            FormComponent.Config.super.modifyIntrinsicCommands(registry);
            // Registers the update command as a button, so handleEvent() can be reached from the
            // view.
            registry.registerButton(UpdateVersionFilterCommandHandler.COMMAND_ID);
        }
    }

    /**
     * Create a new {@link VersionFilterComponent} from the given configuration.
     * 
     * @param context 
     *        The {@link InstantiationContext} to collect possible errors during the
     *        creation.
     * @param config
     *        The Configuration for this component
     *        
     * @throws ConfigurationException If an configuration error occurred 
     */
    public VersionFilterComponent(InstantiationContext context, Config config) throws ConfigurationException {
        super(context, config);
    }
    
	@Override
	public FormContext createFormContext() {
        FormContext theContext = new FormContext("FormContext", this.getResPrefix());
        
        // Both fields start with no options. setVersionOptionsToSelectFields() fills them once a
        // Goal model is set and the component is visible.
        SelectField theStartField = FormFactory.newSelectField(VERSION_START, Collections.EMPTY_LIST);
        SelectField theEndField = FormFactory.newSelectField(VERSION_END, Collections.EMPTY_LIST);
        
        theStartField.setOptionLabelProvider(VersionLabelProvider.INSTANCE);
        theEndField.setOptionLabelProvider(VersionLabelProvider.INSTANCE);
        
        // listeners
        theStartField.addValueListener(new RiskTrendFilterComponent.VersionEndDateListener(theEndField));

        theContext.addMember(theStartField);
        theContext.addMember(theEndField);

        return theContext;
    }
    
	@Override
	protected void afterModelSet(Object oldModel, Object newModel) {
		super.afterModelSet(oldModel, newModel);

		// An invisible component is not filled here. becomingVisible() does the deferred fill, so
		// the options are rebuilt when the component is shown. Without a model there are no versions.
		if (isVisible() && this.getModel() != null) {
			setVersionOptionsToSelectFields();
		}
	}

	private void setVersionOptionsToSelectFields() {
		List theVersions = getVersionList();

		// Reverses, in place, the list from getVersionList() before the default range is chosen
		// from the first versionCount entries' order.
		Collections.reverse(theVersions);
		RiskItemFilterUtil.setDefaultVersionRangeForFormContext(versionCount, theVersions, getFormContext(), VERSION_START, VERSION_END);

		// Rebuilds the filter from the defaults just selected, so filters always match what the
		// fields show.
		setFiltersFromFormContext();
	}
	
	/**
	 * the handled command is fired whenever a new filter is set,
	 * so this model needs to reflect that
	 */
	protected void handleEvent() {
		// The filters must be updated before the selection is fired, so listeners read the new
		// range.
		setFiltersFromFormContext();
		this.fireSelection (UpdateFilterModel.INSTANCE);
	}
	
	@Override
	protected void becomingVisible() {
		super.becomingVisible();
		// Without a model there are no versions, and getVersionList() would cast a null Goal.
		if (this.getModel () != null) {
			this.setVersionOptionsToSelectFields ();
		}
	}
	
    protected List getVersionList() {
        // get versions from selected goal
        List theVersions = VersionUtil.getVersionsFor((Goal) this.getModel());
        // remove current version if configured that way
        this.handleCurrentVersion(theVersions);
        return theVersions;
	}
	
    protected void handleCurrentVersion(List someVersions){
		if (!ReportUtil.SHOW_CURRENT_VERSION){
			// Removes the current version from the given list in place, so callers see the
			// shortened list.
			ReportUtil.removeCurrentVersion(someVersions);		
		}
	}
	
    public void setFiltersFromFormContext(){
		// add the needed filters in the list without effect on other filters

        Collection theFilters = getFilters();

        VersionRangeFilter theFilter = this.getVersionFilter();
        // Replaces only the existing version or date filter in the shared collection. Other
        // filters in it stay untouched.
        RiskItemFilterUtil.replaceDateFilter(theFilters, theFilter);
	}
	
	/**
	 * read information from form context and create the filter
	 * per default a VersionRangeFilter is returned
	 */
    protected VersionRangeFilter getVersionFilter() {
		FormContext theContext = this.getFormContext();
		SelectField theStartField = (SelectField) theContext.getField(VERSION_START);
		SelectField theEndField = (SelectField) theContext.getField(VERSION_END);
		
		VersionDescriptor theStartDesc = (VersionDescriptor) theStartField.getSingleSelection();
		VersionDescriptor theEndDesc = (VersionDescriptor) theEndField.getSingleSelection();
		
		return new VersionRangeFilter(theStartDesc, theEndDesc);
	}
	
	@Override
	protected boolean supportsInternalModel(Object anObject) {
		// Only Goal models are accepted. getVersionList() casts the model to Goal and relies on
		// this.
		return (anObject instanceof Goal);
	}

	/**
	 * @return Returns the filters.
	 */
	public Collection getFilters() {
		if (this.filters == null) {
			this.filters = new ArrayList();
		}
		return this.filters;
	}

	/**
	 * @param someFilters The filters to set.
	 */
	public void setFilters(Collection someFilters) {
		this.filters = someFilters;
	}
	
    @Override
    protected boolean isChangeHandlingDefault() {
        return false;
    }
    
    /**
     * Variable handler to get the subject to tell that a new filter should be set.
     */
    public static class UpdateFilterModel {
    	
    	public static final UpdateFilterModel INSTANCE = new UpdateFilterModel();
    	
    	private UpdateFilterModel() {
    		// to be inaccessible
    	}
    	
    }
    
    /**
     * {@link AJAXCommandHandler} to add a new filter.
     */
    public static class UpdateVersionFilterCommandHandler extends AJAXCommandHandler {

    	public static final String COMMAND_ID = "updateVersionFilterChart";
    	
    	/**
    	 * @see AJAXCommandHandler#AJAXCommandHandler(InstantiationContext, com.cyrarix.base.services.simpleajax.AJAXCommandHandler.Config)
    	 */
    	public UpdateVersionFilterCommandHandler(InstantiationContext context, AJAXCommandHandler.Config config) {
    		super(context, config);
    	}

    	/**
    	 * Calls the {@link VersionFilterComponent#handleEvent()},
    	 * which sets the filters and fires the {@link UpdateFilterModel}.
    	 */
    	@Override
    	public HandlerResult handleCommand(DisplayContext aCommandContext, LayoutComponent aComponent, 
    		Object model, Map<String, Object> someArguments) {
    		
    		// Other components are ignored, but the result is the default either way.
    		if (aComponent instanceof VersionFilterComponent) {
    			VersionFilterComponent theComponent = (VersionFilterComponent) aComponent;
				
				theComponent.handleEvent();
    		}
			return HandlerResult.DEFAULT_RESULT;
		}
		
		@Override
        public ResKey getDefaultI18NKey() {
			return I18NConstants.REFRESH;
		}
    }
}
