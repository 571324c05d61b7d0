/*
 * Builds and caches the AssignedGoalValue objects of one assigned goal in one context, keyed by
 * AssignedGoalValueType. A static registry of known types is filled during class initialisation by
 * the registerType calls in the constant declarations, and findAssignedGoalValueType looks up
 * registered instances by equality. On a cache miss, getAssignedGoalValue reads a config string
 * for the type, first from the goal and then from its KPI, and asks AssignedGoalValueFactory to
 * create the value, which is then kept in this accessor's map. An optional original goal and
 * context describe delegation, and a read-only flag is pushed down to AssignedGoalValueImpl
 * values.
 */
package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.NamedConstant;
import com.cyrarix.basic.StringServices;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.base.statusreport.AssignedGoalValueAccessorCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class that offers access to the {@link AssignedGoalValue}.
 */
public class AssignedGoalValueAccessor
{
    
    /**
     * Attribute names used as the last additional name of the comment and items types below; their
     * textual position puts them before the registerType calls that use them.
     */
    public static final NamedConstant ATT_COMMENT = new NamedConstant("Comment");
    public static final NamedConstant ATT_ITEMS = new NamedConstant("Items");
    
    /**
     * Each constant registers a distinct combination of current/previous flag, value kind and
     * additional names during class initialisation; registerType throws IllegalArgumentException
     * for a combination already registered, so repeating one here makes class initialisation fail.
     */
    public static final AssignedGoalValueType VALUE_PREVIOUS_ACTUAL_VALUE = registerType(false, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_PREVIOUS_ACTUAL_COMMENT = registerType(false, AssignedGoalValueType.ValueType.ACTUAL, ATT_COMMENT);
    public static final AssignedGoalValueType VALUE_PREVIOUS_ACTUAL_BEACON_MANUAL = registerType(false, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_MANUAL_BEACON);
    public static final AssignedGoalValueType VALUE_PREVIOUS_ACTUAL_BEACON_AUTO = registerType(false, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_AUTO_BEACON);
    
    public static final AssignedGoalValueType VALUE_PREVIOUS_TARGET_VALUE = registerType(false, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_PREVIOUS_FORECAST_VALUE = registerType(false, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_PREVIOUS_FORECAST_BEACON_MANUAL = registerType(false, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_MANUAL_BEACON);
    public static final AssignedGoalValueType VALUE_PREVIOUS_FORECAST_BEACON_AUTO = registerType(false, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_AUTO_BEACON);
    
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_VALUE = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_ITEMS = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_COMMENT = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, ATT_COMMENT);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_BEACON_MANUAL = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_MANUAL_BEACON);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_BEACON_AUTO = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_AUTO_BEACON);
    /**
     * NEGATIVE, POSITIVE and BEACON are passed as a qualifier before the attribute name, so these
     * types carry two additional names, while the DEVIATION types carry only one.
     */
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_NEGATIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.NEGATIVE, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_NEGATIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.NEGATIVE, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_POSITIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.POSITIVE, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_POSITIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.POSITIVE, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_ACTUAL_DEVIATION = registerType(true, AssignedGoalValueType.ValueType.ACTUAL, AssignedGoalValueType.DEVIATION);
    
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_VALUE = registerType(true, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_ITEMS = registerType(true, AssignedGoalValueType.ValueType.TARGET, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_NEGATIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValueType.NEGATIVE, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_NEGATIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValueType.NEGATIVE, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_POSITIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValueType.POSITIVE, AssignedGoalValue.ATT_VALUE);
    public static final AssignedGoalValueType VALUE_CURRENT_TARGET_POSITIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.TARGET, AssignedGoalValueType.POSITIVE, ATT_ITEMS);
    
    public static final AssignedGoalValueType VALUE_CURRENT_FORECAST_VALUE = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_BEACON_MANUAL = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_MANUAL_BEACON);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_BEACON_AUTO = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.BEACON, BeaconAssignedGoalValue.ATT_AUTO_BEACON);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_NEGATIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.NEGATIVE, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_NEGATIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.NEGATIVE, ATT_ITEMS);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_POSITIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.POSITIVE, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_FORECAST_POSITIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.POSITIVE, ATT_ITEMS);
    public static final AssignedGoalValueType VALUE_CURRENT_FORECAST_DEVIATION = registerType(true, AssignedGoalValueType.ValueType.FORECAST, AssignedGoalValueType.DEVIATION);
    
    public static       AssignedGoalValueType VALUE_CURRENT_POTENTIAL_VALUE = registerType(true, AssignedGoalValueType.ValueType.POTENTIAL, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_POTENTIAL_NEGATIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.POTENTIAL, AssignedGoalValueType.NEGATIVE, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_POTENTIAL_NEGATIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.POTENTIAL, AssignedGoalValueType.NEGATIVE, ATT_ITEMS);
    public static       AssignedGoalValueType VALUE_CURRENT_POTENTIAL_POSITIVE_VALUE = registerType(true, AssignedGoalValueType.ValueType.POTENTIAL, AssignedGoalValueType.POSITIVE, AssignedGoalValue.ATT_VALUE);
    public static       AssignedGoalValueType VALUE_CURRENT_POTENTIAL_POSITIVE_ITEMS = registerType(true, AssignedGoalValueType.ValueType.POTENTIAL, AssignedGoalValueType.POSITIVE, ATT_ITEMS);
    
    /**
     * Per-accessor cache of values; a type may map to null when no config was found, and
     * setAssignedGoalValue can overwrite any entry.
     */
    private Map<AssignedGoalValueType, AssignedGoalValue<?>> values;
    
    private AssignedGoal goal;
    /**
     * Set only for delegated goals; while null, the original getters fall back to the current goal
     * and context.
     */
    private AssignedGoal originalGoal;
    private AssignedGoalContext context;
    private AssignedGoalContext originalContext;

    /**
     * Registry of every registered type. It has no initialiser, so the set created lazily by the
     * earlier registerType calls is not overwritten when class initialisation reaches this
     * declaration.
     */
    private static Set<AssignedGoalValueType> allAssignedGoalValueTypes;
    /**
     * Types configured for this accessor, computed once by getAssignedGoalValueTypes and then
     * kept.
     */
    private Set<AssignedGoalValueType> assignedGoalValueTypes;
    /**
     * Defaults to false; applied to AssignedGoalValueImpl values when they are created and
     * whenever setReadOnly is called.
     */
    private boolean readOnly;
    
    public AssignedGoalValueAccessor(AssignedGoal aGoal, AssignedGoalContext aContext)
    {
        if (aGoal == null)
        {
            throw new IllegalArgumentException("Goal must not be null");
        }
        
        // Both setters reject null, so a null context also throws here with its own message.
        setAssignedGoal(aGoal);
        setAssignedGoalContext(aContext);
        
        values = new HashMap<AssignedGoalValueType, AssignedGoalValue<?>>();
        
        // register to the cache
        AssignedGoalValueAccessorCache.INSTANCE.insert( this );
    }
    
    /**
     * Returns the Assigned Goal this accessor belongs to, this will never be null!!!
     */
    public AssignedGoal getAssignedGoal()
    {
        return this.goal;
    }
    
    /**
     * Returns the original Assigned Goal,
     * for normal goals its the same as {@link #getAssignedGoal()}
     * and for delegated goals it's the AssignedGoal the delegation was created from.
     */
    public AssignedGoal getOriginalAssignedGoal()
    {
        return (originalGoal != null ? originalGoal : getAssignedGoal());
    }
    
    /** Original goal support, for normal goals it's the same as {@link #getAssignedGoal()}
     * and for delegated goals it's the AssignedGoal the delegation was created from. */
    public void setOriginalGoal(AssignedGoal anOriginalGoal)
    {
        this.originalGoal = anOriginalGoal;
    }
    
    /**
     * Returns the Assigned Goal context this accessor belongs to, this will never be null!!!
     */
    public AssignedGoalContext getAssignedGoalContext()
    {
        return this.context;
    }
    
    /**
     * Returns the original Assigned Goal context,
     * for normal goals its the same as {@link #getAssignedGoalContext()} 
     * and for delegated goals it's the AssignedGoalContext the delegation was created from.
     */
    public AssignedGoalContext getOriginalAssignedGoalContext()
    {
        return (originalContext != null ? originalContext : getAssignedGoalContext());
    }
    
    /** Original context support, for normal goals it's the same as {@link #getAssignedGoalContext()}
     * and for delegated goals it's the AssignedGoalContext the delegation was created from. */
    public void setOriginalAssignedGoalContext(AssignedGoalContext anOriginalContext)
    {
        this.originalContext = anOriginalContext;
    }
    
    /** Returns the {@link AssignedGoalValue} for the given {@link AssignedGoalValueType}. 
     * If there is none, null is returned. */
    public AssignedGoalValue<?> getAssignedGoalValue(AssignedGoalValueType aValueType)
    {
        // HashMap.get returns null both for a missing key and for a key mapped to null, so a type
        // whose earlier lookup found no config is looked up again on every call.
        AssignedGoalValue<?> assignedGoalValue = values.get(aValueType);
        // A null type skips the config lookup, whose toString call would fail on null, and returns
        // whatever the map holds under the null key.
        if (assignedGoalValue == null  &&  aValueType != null) {
            // now look at the assigned goal for a config, if there is none
            // we use the config from the kpi
            String configValue = getAssignedGoalValueConfig(aValueType);
            if (configValue != null) {
                assignedGoalValue = AssignedGoalValueFactory.getInstance().getPropertyAccessorFromConfig(aValueType, this, configValue);
                // Only a newly created value gets the read-only flag here; values already in the
                // map received it through setReadOnly.
                if (isReadOnly() && assignedGoalValue instanceof AssignedGoalValueImpl) {
                    ((AssignedGoalValueImpl<?>) assignedGoalValue).setReadOnly(true);
                }
            }
            // The result is stored even when null; a non-null value is reused on later calls
            // without reading the config again.
            values.put(aValueType, assignedGoalValue);
        }
        return assignedGoalValue;
    }
    
    protected String getAssignedGoalValueConfig(AssignedGoalValueType aValueType) {
        // The config attribute name is the type's string form followed by "Config"; the goal's own
        // attribute takes precedence over the KPI's accessor config.
        String theConfigEntryName = aValueType.toString();
        theConfigEntryName += "Config";
        // The cast expects the goal attribute to hold a String; any other type throws
        // ClassCastException.
        String configValue = (String)getAssignedGoal().getValue(theConfigEntryName);
        if (configValue == null) {
            // there is no config on the assigned goal, get it from the kpi
            configValue = getAssignedGoal().getKPI().getAccessorConfig(theConfigEntryName);
        }
        return configValue;
    }
    
    /**
     * Returns true, if there is an AssignedGoalValue configured for the given {@link AssignedGoalValueType}
     */
    public boolean hasAssignedGoalValueType(AssignedGoalValueType aType) {
        // Unlike getAssignedGoalValue, which treats any non-null config as present, an empty
        // config string counts as absent here.
        return !StringServices.isEmpty(getAssignedGoalValueConfig(aType));
    }

    public void setAssignedGoalValue(AssignedGoalValue<?> aValue)
    {
        if (aValue != null)
        {
            // The value's own type is the key, so it replaces any cached value of that type; the
            // accessor's read-only flag is not applied here.
            values.put(aValue.getType(), aValue);
        }
    }
    
    protected void setAssignedGoalContext(AssignedGoalContext aContext)
    {
        if (aContext == null)
        {
            throw new IllegalArgumentException("Context must not be null");
        }
        
        this.context = aContext;
    }
    
    protected void setAssignedGoal(AssignedGoal aGoal)
    {
        if (aGoal == null)
        {
            throw new IllegalArgumentException("Goal must not be null");
        }
        
        this.goal   = aGoal;
    }

    @Override
    public String toString()
    {
        // Calls toString on goal and context directly, relying on the setters having rejected null
        // for both.
        String theText = "Goal: " + getAssignedGoal().toString() + "\nContext: " + getAssignedGoalContext().toString() + "\n";
        // Reference comparison: the delegation part appears only when an original goal or context
        // was set to a different object.
        if (getOriginalAssignedGoal() != getAssignedGoal() || getOriginalAssignedGoalContext() != getAssignedGoalContext()) {
            theText += "( Delegated from goal: " + getOriginalAssignedGoal().toString() + "\nFrom context: " + getOriginalAssignedGoalContext().toString() + ")\n";
        }
        // Values appear in HashMap iteration order, which is unspecified; null entries stand for
        // types without config and are left out.
        for (Map.Entry<AssignedGoalValueType, AssignedGoalValue<?>> theAGV : values.entrySet()) {
            if (theAGV.getValue() != null) {
                theText += theAGV.getValue().toString();
            }
        }
        
        return theText;
    }
    
    public Set<AssignedGoalValueType> getAssignedGoalValueTypes() {
        // Computed on the first call only, so types registered or configs changed afterwards are
        // not reflected; each check goes through hasAssignedGoalValueType, so an empty config
        // excludes a type.
        if (this.assignedGoalValueTypes == null) {
            Set<AssignedGoalValueType> theTypes = new HashSet<AssignedGoalValueType>();
            for (AssignedGoalValueType theType : getKnownAssignedGoalValueTypes()) {
                if (hasAssignedGoalValueType(theType)) {
                    theTypes.add(theType);
                }
            }
            this.assignedGoalValueTypes = CollectionUtil.unmodifiableSet(theTypes);
        }
        return this.assignedGoalValueTypes;
    }
    
    public static Set<AssignedGoalValueType> getKnownAssignedGoalValueTypes() {
        // Lazy creation is needed because registerType runs from static initialisers before the
        // field declaration is reached.
        if (allAssignedGoalValueTypes == null) {
            allAssignedGoalValueTypes = new HashSet<AssignedGoalValueType>();
        }
        // The returned set is a read-only view of the registry, so it also shows types registered
        // later.
        return Collections.unmodifiableSet(allAssignedGoalValueTypes);
    }
    
    public static AssignedGoalValueType registerType(boolean isCurrent, AssignedGoalValueType.ValueType aVType, NamedConstant... anAdditional) {
        // This lookup goes through getKnownAssignedGoalValueTypes, which guarantees the registry
        // exists before the add below.
        AssignedGoalValueType theFoundType = findAssignedGoalValueType(isCurrent, aVType, anAdditional);
        if (theFoundType != null) {
            throw new IllegalArgumentException("Type already defined: " + theFoundType);
        }
        AssignedGoalValueType theNewType = new AssignedGoalValueType(isCurrent, aVType, anAdditional);
        // Adds to the field directly because the known-types getter only hands out an unmodifiable
        // view.
        allAssignedGoalValueTypes.add(theNewType);
        return theNewType;
    }

    public static AssignedGoalValueType findAssignedGoalValueType(boolean isCurrent, AssignedGoalValueType.ValueType aVType, NamedConstant... anAdditional) {
        // Builds a probe only for comparison and returns the registered instance, so callers get
        // the same object as the constants; the search is a linear scan over all registered types.
        AssignedGoalValueType theAssignedGoalValueType = new AssignedGoalValueType(isCurrent, aVType, anAdditional);
        for (AssignedGoalValueType theType : getKnownAssignedGoalValueTypes()) {
            if (theType.equals(theAssignedGoalValueType)) {
                return theType;
            }
        }
        return null;
    }
    
    public static AssignedGoalValueType findAssignedGoalValueType(AssignedGoalValueType aType, NamedConstant aReplaceLastAdditional) {
        // Example: for VALUE_CURRENT_ACTUAL_NEGATIVE_VALUE, registered with NEGATIVE and
        // ATT_VALUE, passing ATT_ITEMS builds the combination of
        // VALUE_CURRENT_ACTUAL_NEGATIVE_ITEMS, provided getAdditionalNames returns the names in
        // registration order; the copy leaves aType unchanged.
        NamedConstant[] copyOf = Arrays.copyOf(aType.getAdditionalNames(), aType.getAdditionalNames().length);
        // A type without additional names makes this index -1 and throws
        // ArrayIndexOutOfBoundsException.
        copyOf[copyOf.length - 1] = aReplaceLastAdditional;
        
        AssignedGoalValueType theAssignedGoalValueType = new AssignedGoalValueType(aType.isCurrent(), aType.getValueType(), copyOf);
        for (AssignedGoalValueType theType : getKnownAssignedGoalValueTypes()) {
            if (theType.equals(theAssignedGoalValueType)) {
                return theType;
            }
        }
        return null;
    }

    /** specify, if this accessor works on an read only context.
     * The flag is passed on to the values of this accessor.
     * default is false */
    public void setReadOnly(boolean isReadOnly) {
        this.readOnly = isReadOnly;
        // Updates values already cached; values created later by getAssignedGoalValue take the
        // flag at creation.
        for (AssignedGoalValue<?> theAGV : values.values()) {
            if (theAGV instanceof AssignedGoalValueImpl) {
                ((AssignedGoalValueImpl)theAGV).setReadOnly(this.readOnly);
            }
        }
    }

    /** see {@link #setReadOnly(boolean)} */
    public boolean isReadOnly() {
        return this.readOnly;
    }
    
}
