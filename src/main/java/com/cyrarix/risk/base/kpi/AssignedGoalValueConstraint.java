/*
 * Validates an accessor config string: null or an empty string passes, any non-String value fails,
 * and other strings are parsed into key/value pairs. The parsed map must contain a "class" entry
 * that AssignedGoalValueFactory resolves to a value class name, and every key must be one of the
 * known flags. Violations raise CheckException with a message, while a valid string returns true.
 */
package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.StringServices;
import com.cyrarix.layout.form.CheckException;
import com.cyrarix.layout.form.Constraint;
import com.cyrarix.layout.form.constraints.AbstractConstraint;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignedGoalValueConstraint extends AbstractConstraint {
    
    /**
     * Shared instance; the constraint keeps no per-instance state.
     */
    public static final Constraint INSTANCE = new AssignedGoalValueConstraint();
    
    public static final String CLASS_NAME = "class";
    
    public static final String FLAG_READ_ONLY = "readOnly";
    public static final String FLAG_ALWAYS_CALCULATE = "alwaysCalculate";
    public static final String FLAG_ALWAYS_FROM_DETAIL = "alwaysFromDetail";
    public static final String FLAG_REFRESH_DETAIL = "refreshDetail";
    public static final String FLAG_USE_CURRENT = "useCurrent";
    
    /**
     * Keys accepted in a config; "class" is included so the unknown-flag check does not reject it.
     */
    private static final List<String> ALL_FLAGS = CollectionUtil.createList(CLASS_NAME, FLAG_READ_ONLY, FLAG_ALWAYS_CALCULATE, FLAG_ALWAYS_FROM_DETAIL, FLAG_REFRESH_DETAIL, FLAG_USE_CURRENT);
    
    /**
     * Names of goal attributes holding accessor configs; they end in "Config" like the names built
     * by AssignedGoalValueAccessor.getAssignedGoalValueConfig.
     */
    public static final Collection<String> COMPLEX_CONFIG_ATTRIBUTES = CollectionUtil.createSet(
        "previousActualValueConfig",
        "previousActualCommentConfig",
        "previousActualBeaconManualConfig",
        "previousActualBeaconAutoConfig",
        "previousForecastValueConfig",
        "previousForecastBeaconManualConfig",
        "previousForecastBeaconAutoConfig",
        "previousTargetValueConfig",
        "currentActualValueConfig",
        "currentActualItemsConfig",
        "currentActualCommentConfig",
        "currentActualTopIssuesConfig",
        "currentActualBeaconManualConfig",
        "currentActualBeaconAutoConfig",
        "currentActualPositiveValueConfig",
        "currentActualPositiveItemsConfig",
        "currentActualNegativeValueConfig",
        "currentActualNegativeItemsConfig",
        "currentActualDeviationConfig",
        "currentForecastValueConfig",
        "currentForecastBeaconManualConfig",
        "currentForecastBeaconAutoConfig",
        "currentForecastPositiveValueConfig",
        "currentForecastPositiveItemsConfig",
        "currentForecastNegativeValueConfig",
        "currentForecastNegativeItemsConfig",
        "currentForecastDeviationConfig",
        "currentPotentialValueConfig",
        "currentPotentialPositiveValueConfig",
        "currentPotentialPositiveItemsConfig",
        "currentPotentialNegativeValueConfig",
        "currentPotentialNegativeItemsConfig",
        "currentTargetValueConfig",
        "currentTargetItemsConfig",
        "currentTargetPositiveValueConfig",
        "currentTargetPositiveItemsConfig",
        "currentTargetNegativeValueConfig",
        "currentTargetNegativeItemsConfig"
    );
    @Override
    public boolean check(Object aValue) throws CheckException {
        if (aValue instanceof String) {
            return checkContent((String)aValue);
        }
        // Non-String values are rejected by returning false rather than by throwing.
        return (aValue == null);
    }

    private boolean checkContent(String aValue) throws CheckException {
        if (StringServices.isEmpty(aValue)) {
            return true;
        }
        Map<String, String> theValues = split(aValue);
        // The class is checked before the keys, so a config lacking "class" reports that even if
        // it also has unknown flags; only keys are checked, and flag values other than the class
        // are not examined.
        checkClass(theValues.get(CLASS_NAME));
        for (String theKey : theValues.keySet()) {
            if (!ALL_FLAGS.contains(theKey)) {
                throw new CheckException("Flag '" + theKey + "' is unknown (in '" + aValue + "')!");
            }
        }
        return true;
    }
    
    private void checkClass(String aClassName) throws CheckException {
        if (StringServices.isEmpty(aClassName)) {
            throw new CheckException("Flag '" + CLASS_NAME + "' is missing!");
        }
        if (AssignedGoalValueFactory.getInstance().getValueClassName(aClassName) == null) {
            throw new CheckException("Unknown class: '" + aClassName + "'!");
        }
    }

    /** Splits a config of the form "key:value;key;..." into a map; keys without value map to "". */
    private Map<String, String> split(String aValue) throws CheckException {
        Map<String, String> theMap = new HashMap<String, String>();
        for (String theToken : StringServices.split(aValue, ';')) {
            // A token that splits into no parts falls through all branches and adds nothing.
            String[] theTuple = StringServices.split(theToken, ':');
            // Example: "class:X; readOnly" yields class mapped to "X" and readOnly mapped to ""; a
            // repeated key keeps its last value.
            if (theTuple.length == 2) {
                theMap.put(theTuple[0].trim(), theTuple[1].trim());
            }
            else if (theTuple.length == 1) {
                theMap.put(theTuple[0].trim(), "");
            }
            else if (theTuple.length > 2) {
                // A token with two or more colons, such as "a:b:c", cannot be mapped and aborts
                // the check.
                throw new CheckException("Cannot parse '" + theToken + "'!");
            }
        }
        return theMap;
    }
    
}
