package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.StringServices;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.util.Resources;

/**
 * Constants for the GUI of the approaching curve.
 */
public interface CurveGuiConstants {
    
    /** The {@link ResPrefix} for the curve resources. */
    static final ResPrefix PREFIX_RISK_CURVE = I18NConstants.RISK_CURVE;
    
    /** The {@link ResPrefix} for the curve error resources. */
    static final ResPrefix PREFIX_RISK_CURVE_ERROR = I18NConstants.ERROR;

    /** Key for the name of the table */
    String DATA_TABLE = "dataTable";
    /** Key to identify the group */
    String DATA_TABLE_FIELDS_GROUP = "dataTablet_fields_group";
    
    /** Key to identify the first month value */
    String FROM_MONTH = "fromMonth";
    /** Key to identify the first milestone value */
    String FROM_MILESTONES = "fromMilestones";
    /** Key to identify the last month value */
    String TO_MONTH = "toMonth";
    /** Key to identify the last milestone value */
    String TO_MILESTONES = "toMilestones";
    
    /** Key to identify the green value */
    String GREEN = "green";
    /** Key to identify the first yellow value */
    String YELLOW_MIN = "yellowMin";
    /** Key to identify the sign of the first yellow value */
    String YELLOW_MIN_SIGN = "yellowMinSign";
    /** Key to identify the middle yellow value */
    String YELLOW_MIDDLE = "yellowMiddle";
    /** Key to identify the sign of the last yellow value */
    String YELLOW_MAX_SIGN = "yellowMaxSign";
    /** Key to identify the last yellow value */
    String YELLOW_MAX = "yellowMax";
    /** Key to identify the red value */
    String RED = "red";
    
    /**
     * Bound marker shown in the curve form. Equality, hashing and ordering all go by name only.
     */
    static class Sign implements Comparable<Sign> {
        private String name;
        
        public Sign(String name) {
            super();
            this.name = name;
        }

        @Override
        public String toString() {
            // The label is looked up on every call. For LESS the key is PREFIX_RISK_CURVE with
            // "curveBoundLess".
            return Resources.getInstance().getString(PREFIX_RISK_CURVE.key(getName()));
        }

        @Override
        public boolean equals(Object obj) {
            // Null and objects that are not a Sign are never equal to a Sign.
            if (!(obj instanceof Sign)) {
                return false;
            }
            
            return StringServices.equals(name, ((Sign) obj).name);
        }
        
        @Override
        public int hashCode() {
            // Kept consistent with equals: equal names give equal hash codes.
            return name.hashCode();
        }
        
        public String getName() {
            return name;
        }
        
        @Override
        public int compareTo(Sign o) {
            // A Sign sorts after null.
            if (o == null) {
                return 1;
            }
            // Names compare lexicographically. "curveBoundLess" is a prefix of
            // "curveBoundLessOrEqual", so LESS sorts before LESS_OR_EQUAL.
            return name.compareTo(o.name);
        }
    }
    
    /** Marker to identifiy "&lt;" */
    Sign LESS = new Sign("curveBoundLess");
    /** Marker to identifiy "&le;" */
    Sign LESS_OR_EQUAL = new Sign("curveBoundLessOrEqual");

    /** Key to store the rows of the table */
    String ROWS = "rows";
    /** Key to store the erroneous rows of the table */
    String ERROR_ROWS = "errorRows";
    /**
     * Key to identify the group for {@link CurveGuiConstants#DESCRIPTION},
     * {@link CurveGuiConstants#DATE_TYPE_FIELD},
     * {@link CurveGuiConstants#SYNCHRO_LISTS}
     */
    String BASE_GROUP = "baseGroup";
    /**
     * Key to identify the group for {@link CurveGuiConstants#ROWS}
     */
    String TABLE_GROUP = "tableGroup";
    
    /** Key to identify the date type */
    String DATE_TYPE_FIELD = "dateTypeField";
    /** Key to identify the description */
    String DESCRIPTION = "description";
    /** Key to store the chosen synchro list */
    String SYNCHRO_LISTS = "synchroLists";

}
