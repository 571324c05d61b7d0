package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.knowledge.wrap.list.FastListElement;

import java.util.Date;
import java.util.Map;

/**
 * a Corridor which starts and ends with a Reference to a Date, the referenced
 * Dates never can be of ANY type.
 * 
 */
public interface ApproachingCurveCorridorDateRef extends ApproachingCurveCorridor{
    /** Named constant for the typeName attribute */
    public static final String APPROACHING_CURVE_CORRIDOR_DATEREF_TYPE = "ApproachingCurveCorridorDateRefType";
    
    /**
     * sets this object's start value to the element given
     * 
     * @param start
     *            for WRITER
     */
    public void setStart(FastListElement start);
    
    /**
     * sets this object's end number to the element given
     * 
     * @param end
     *            for WRITER
     */
    public void setEnd(FastListElement end);
    
    /**
     * runs the verification of the dates this corridor need to function
     * properly A verification is needed if dates never could fit to an
     * appropriated place at all (all are in the past)
     * 
     * @param element2Date
     *            the given Map of FastListElements with the appendant Date of
     *            this element
     * @return true if this milestone Curve is evaluatable, false if at least one
     *         referenced date is in the past
     */
    public boolean verifyReferencedDates(Map<FastListElement, Date> element2Date);
    
    /**
     * analyses if the given corridor fits in or does not fit by naming the
     * start and endElement of this corridor which needs the date for the next
     * analyse @see being WithinDate
     * 
     * @param element2Date
     *            the given Map of FastListElements with the appendant Date of
     *            this element
     * @param date
     *            that is to be looked for (the current date for example)
     */
    public boolean isWithin(Map<FastListElement, Date> element2Date, Date date);
}
