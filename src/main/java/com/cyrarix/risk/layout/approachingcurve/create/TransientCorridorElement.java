/*
 * Holds the editable state of one approaching-curve corridor as a string-keyed map, seeded either
 * with defaults or from an existing persistent corridor. The bound, inclusiveness and start/end
 * getters read that map, so they reflect edits made before anything is saved. The interval and
 * bound checks pass this element to static helpers of the persistent implementations. appendTo
 * writes the values back, either updating the held corridor or adding a new one to a curve and
 * keeping it. Static helpers convert persistent corridors into elements and run the overlap and
 * bound checks over lists of rows.
 */
package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorDateRef;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorMvS;
import com.cyrarix.risk.base.approachingcurve.SemaphoreBounds;
import com.cyrarix.risk.base.approachingcurve.TimeInterval;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveCorridorDateRefImpl;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveCorridorImpl;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveCorridorMvSImpl;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveImpl;
import com.cyrarix.util.Resources;
import com.cyrarix.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Transient element to create or edit an {@link ApproachingCurveCorridor}.
 */
public class TransientCorridorElement implements CurveGuiConstants, TimeInterval, SemaphoreBounds {

    /**
     * The keys "green", "yellowMiddle" and "red" hold label strings built from the delta resource
     * and comparison signs. The "...Sign" keys hold LESS or LESS_OR_EQUAL, and
     * "yellowMin"/"yellowMax" hold the numeric bounds. Start and end are kept under either the
     * month or the milestone keys.
     */
    private Map<String, Object> values;
	/**
	 * Null until the element is built from, or appended as, a persistent corridor; once set, it
	 * fixes the date type and makes appendTo update instead of add.
	 */
	private ApproachingCurveCorridor corridor;

	/**
	 * Creates a new not persistented template element.
	 */
	public TransientCorridorElement() {
		String theDelta = Resources.getInstance().getString(I18NConstants.DELTA);
        values = new HashMap<String, Object>();
        // Both signs default to LESS_OR_EQUAL, so a new element has both bounds inclusive;
        // yellowMin, yellowMax, start and end stay unset until given.
        values.put("green"		 , 		theDelta +				LESS	        );
        values.put("yellowMiddle", 		theDelta                                );
        values.put("red"		 ,	 LESS + theDelta                            );
        values.put("yellowMinSign",	 LESS_OR_EQUAL						        );
        values.put("yellowMaxSign", LESS_OR_EQUAL						        );
	}

	/**
	 * Creates a new transient element as copy of the given {@link ApproachingCurveCorridor}
	 * 
	 * @param aCorridor
	 *        corridor to copy from - must not be <code>null</code>
	 */
	public TransientCorridorElement(ApproachingCurveCorridor aCorridor) {
		String theDelta = Resources.getInstance().getString(I18NConstants.DELTA);
		values = new HashMap<String, Object>();
        values.put("yellowMiddle", theDelta                                     );
        // An inclusive lower bound means yellow starts at the bound, so green is strictly below it
        // ("delta <"); an exclusive one lets green reach the bound ("delta ≤") and yellow starts
        // with "<".
        if ( aCorridor.getLowerBoundYellowIncl() ) {
            values.put("green"		 , 		theDelta +				LESS	        );
            values.put("yellowMinSign",	 LESS_OR_EQUAL						        );
        } else {
            values.put("green"		 , 		theDelta +		LESS_OR_EQUAL	        );
            values.put("yellowMinSign",	 LESS						                );
        }

        values.put("yellowMin"	 , aCorridor.getLowerBoundYellow() 	                    );

        // The same rule mirrored at the upper bound: if it is inclusive, red lies strictly above
        // it; if it is exclusive, red starts at the bound with "≤".
        if ( aCorridor.getUpperBoundYellowIncl() ) {
            values.put("red"		 , 	   LESS + theDelta                          );
            values.put("yellowMaxSign",	 LESS_OR_EQUAL						        );
        } else {
            values.put("red"		 , LESS_OR_EQUAL + theDelta                     );
            values.put("yellowMaxSign",	 LESS						                );
        }

        values.put("yellowMax"	 , aCorridor.getUpperBoundYellow() 					);

        // Set before the switch so that getDateType reports the persistent type and a later
        // appendTo updates this corridor instead of adding a copy.
        corridor = aCorridor;

		// A MONTH corridor must be an MvS corridor and a MILESTONES corridor a DateRef corridor,
		// otherwise the casts throw ClassCastException.
		switch (aCorridor.getDateType()) {
			case MONTH:
				initMvS( (ApproachingCurveCorridorMvS) aCorridor );
				break;
			case MILESTONES:
				initDateRef( (ApproachingCurveCorridorDateRef) aCorridor );
				break;
			default:
				throw new RuntimeException("Unknown Date Type '" + aCorridor.getDateType() + "'");
		}
	}

	@Override
	public Object getStart() {
		// Month keys win. Because the two setStart overloads write different keys and never clear
		// each other, an element given both 3L and a milestone reports 3L.
		Object obj = getValue("fromMonth");
		if (obj == null) {
			obj = getValue("fromMilestones");
		}
		return obj;
	}

	@Override
	public Object getEnd() {
		Object obj = getValue("toMonth");
		if (obj == null) {
			obj = getValue("toMilestones");
		}
		return obj;
	}

	@Override
	public boolean isWithin(ApproachingCurveContext anElem, Date date) {
		// The type comes from getDateType, so elements with no persistent corridor are dispatched
		// by the class of their start and end values.
		switch (getDateType()) {
			case MONTH:
				return ApproachingCurveCorridorMvSImpl.isWithin(this, anElem, date);
			case MILESTONES:
				return ApproachingCurveCorridorDateRefImpl.isWithin(this, anElem, date);
			default:
				throw new RuntimeException("Unknown Date Type '" + corridor.getDateType() + "'");
		}
	}

	@Override
	public boolean verifyReferencedDates(ApproachingCurveContext anElem) {
		switch (getDateType()) {
			case MONTH:
				// Month offsets reference no element dates, so there is nothing to verify.
				return true;
			case MILESTONES:
				return ApproachingCurveCorridorDateRefImpl.verifyReferencedDates(this, anElem);
			default:
				throw new RuntimeException("Unknown Date Type '" + corridor.getDateType() + "'");
		}
	}

	/**
	 * The date type of the persistent corridor; without one, {@link ApproachingCurve.DATE_TYPE#MILESTONES}
	 * when start or end is a milestone, else {@link ApproachingCurve.DATE_TYPE#MONTH}.
	 */
	private ApproachingCurve.DATE_TYPE getDateType() {
		if (corridor != null) {
			return corridor.getDateType();
		}
		// A single milestone endpoint is enough to select MILESTONES; with start and end both
		// unset, the result is MONTH.
		boolean milestones = getStart() instanceof FastListElement || getEnd() instanceof FastListElement;
		return milestones ? ApproachingCurve.DATE_TYPE.MILESTONES : ApproachingCurve.DATE_TYPE.MONTH;
	}

	@Override
	public Date getStartDate(ApproachingCurveContext context) throws IllegalStateException {
		// Absolute dates are not resolved here; date membership goes through isWithin instead.
		throw new UnsupportedOperationException("Transient corridors do not support this method.");
	}

	@Override
	public Date getEndDate(ApproachingCurveContext context) throws IllegalStateException {
		throw new UnsupportedOperationException("Transient corridors do not support this method.");
	}

	@Override
	public double getLowerBoundYellow() {
		return Utils.getdoubleValue(getValue("yellowMin"));
	}

	@Override
	public boolean getLowerBoundYellowIncl() {
		Object obj = getValue("yellowMinSign");
		// Inclusive only when the stored sign equals LESS_OR_EQUAL; LESS, any other value and null
		// count as exclusive.
		return LESS_OR_EQUAL.equals(obj);
	}

	@Override
	public double getUpperBoundYellow() {
		return Utils.getdoubleValue(getValue("yellowMax"));
	}

	@Override
	public boolean getUpperBoundYellowIncl() {
		Object obj = getValue("yellowMaxSign");
		return LESS_OR_EQUAL.equals(obj);
	}

	@Override
	public boolean verifyBounds() {
		// Checks the bounds as they currently stand in the map, including unsaved edits.
		return ApproachingCurveCorridorImpl.verifyBounds(this);
	}

	/**
	 * Milestone values go to the milestone keys and Long values to the month keys, which selects
	 * the date type that getDateType infers.
	 */
	public void setStart(FastListElement newValue) {
		setValue("fromMilestones", newValue);
	}

	public void setEnd(FastListElement newValue) {
		setValue("toMilestones", newValue);
	}

	public void setStart(Long newValue) {
		setValue("fromMonth", newValue);
	}

	public void setEnd(Long newValue) {
		setValue("toMonth", newValue);
	}

	public boolean hasPersistentCorridor() {
		return getPersistentCorridor() != null;
	}

	public ApproachingCurveCorridor getPersistentCorridor() {
		return corridor;
	}

    /**
     * Reads every value before branching, so both branches receive the same snapshot of the map.
     */
    public void appendTo(ApproachingCurve aCurve) {
        Object theStart  = getStart();
        Object theEnd    = getEnd();
        // Requires yellowMin and yellowMax to hold Numbers; an unset bound fails here with a
        // NullPointerException before anything is written.
        double lowerBoundYellow = ( (Number) getValue("yellowMin")).doubleValue();
        boolean lowerBoundYellowInclusive = getValue("yellowMinSign").equals( LESS_OR_EQUAL );
        double upperBoundYellow = ( (Number) getValue("yellowMax")).doubleValue();
        boolean upperBoundYellowInclusive    = getValue("yellowMaxSign").equals( LESS_OR_EQUAL );

        if ( hasPersistentCorridor() ) {
            updateCorridor( theStart, theEnd,  //
                    lowerBoundYellow, lowerBoundYellowInclusive,
                    upperBoundYellow, upperBoundYellowInclusive
                    );
        } else {
            // The corridor returned by the curve becomes the persistent one, so a second appendTo
            // updates it instead of adding another; new corridors always use PERCENT bounds.
            corridor = aCurve.addCorridor( theStart, theEnd,  //
                    lowerBoundYellow, lowerBoundYellowInclusive,
                    upperBoundYellow, upperBoundYellowInclusive,
                    ApproachingCurveCorridor.BOUND_TYPES.PERCENT
                    );
        }
    }

	Object getValue(String property) {
		return values.get(property);
	}

	/**
	 * Takes any key and value without checking; the typed getters and appendTo cast what they
	 * read.
	 */
	void setValue(String property, Object value) {
        values.put( property, value );
	}

    private void initDateRef(ApproachingCurveCorridorDateRef aCorridor) {
		setStart((FastListElement) aCorridor.getStart());
		setEnd((FastListElement) aCorridor.getEnd());
	}

	private void initMvS(ApproachingCurveCorridorMvS aCorridor) {
		setStart((Long) aCorridor.getStart());
		setEnd((Long) aCorridor.getEnd());
	}

	private void updateCorridor(Object theStart, Object theEnd, double lowerBoundYellow, boolean lowerYellowIncl, double upperBoundYellow, boolean upperYellowIncl) {
		// Dispatches on the persistent corridor's own type, not the inferred one, so start and end
		// must already be of the matching class or the casts in the two update methods throw.
		switch (corridor.getDateType()) {
			case MONTH:
                updateCorridorMvS(  theStart, theEnd, //
                        lowerBoundYellow,lowerYellowIncl ,
                        upperBoundYellow, upperYellowIncl );
				return;
			case MILESTONES:
                updateCorridorDateRef( theStart, theEnd, //
                        lowerBoundYellow,lowerYellowIncl ,
                        upperBoundYellow, upperYellowIncl );
				return;
			default:
				throw new RuntimeException("Unknown Date Type '" + corridor.getDateType() + "'");
		}
	}

	private void updateCorridorDateRef(Object theStart, Object theEnd, double lowerBoundYellow, boolean lowerYellowIncl, double upperBoundYellow, boolean upperYellowIncl) {
        ApproachingCurveCorridorDateRef cor = (ApproachingCurveCorridorDateRef) corridor;
		cor.setStart( (FastListElement) theStart);
		cor.setEnd( (FastListElement) theEnd);
        corridor.setLowerBoundYellow( lowerBoundYellow );
        corridor.setLowerBoundYellowIncl( lowerYellowIncl );
        corridor.setUpperBoundYellow( upperBoundYellow );
        corridor.setUpperBoundYellowIncl( upperYellowIncl );
	}

	private void updateCorridorMvS(Object theStart, Object theEnd, double lowerBoundYellow, boolean lowerYellowIncl, double upperBoundYellow, boolean upperYellowIncl) {
        ApproachingCurveCorridorMvS cor = (ApproachingCurveCorridorMvS) corridor;
		cor.setStart( (Long) theStart);
		cor.setEnd( (Long) theEnd);
        corridor.setLowerBoundYellow( lowerBoundYellow );
        corridor.setLowerBoundYellowIncl( lowerYellowIncl );
        corridor.setUpperBoundYellow( upperBoundYellow );
        corridor.setUpperBoundYellowIncl( upperYellowIncl );
	}

	/**
	 * Checks the given elements for intersections. The method operates on
	 * {@link TransientCorridorElement}. Hence comparisons between
	 * {@link TransientCorridorElement} and persistent {@link ApproachingCurveCorridor} are possible.
	 * 
	 * @param someRows
	 *        the rows to check - must not be <code>null</code>
	 * @param aDateType
	 *        a {@link ApproachingCurve.DATE_TYPE} determining how to check for intersections.
	 * @param anElement
	 *        context for resolving element-relative dates, i. e. milestones
	 * @return the {@link TransientCorridorElement}s found by the overlapping check
	 */
	public static List<? extends TransientCorridorElement> executeOverlappingCheck(List<? extends TransientCorridorElement> someRows,
																					ApproachingCurve.DATE_TYPE aDateType,
																					ApproachingCurveContext anElement) {
		// The overlap result is exposed as a list typed as TransientCorridorElement by
		// CollectionUtil.dynamicCastView.
		return CollectionUtil.dynamicCastView
			(TransientCorridorElement.class,
			ApproachingCurveImpl.determineOverlappingCorridors( aDateType, someRows, anElement)
			);
	}

    /** Runs the bounds check on the given rows. */
    public static List<? extends TransientCorridorElement> executeBoundsCheck(List<? extends TransientCorridorElement> someRows) {
        return CollectionUtil.dynamicCastView
			(TransientCorridorElement.class,
			ApproachingCurveImpl.verifyBounds(someRows)
			);
    }

	/**
	 * Converts all persistent corridors to {@link TransientCorridorElement}s.
	 * 
	 * @param someCorridors
	 *        the {@link ApproachingCurveCorridor}s to convert - must not be <code>null</code>
	 * @return the equivalent {@link TransientCorridorElement}s
	 */
	public static List<TransientCorridorElement> asTransientElements(List<ApproachingCurveCorridor> someCorridors) {
		List<TransientCorridorElement> theResult = new ArrayList<TransientCorridorElement>();
		for (ApproachingCurveCorridor theCorridor : someCorridors) {
			// Both known types use the same constructor; the switch rejects unknown date types up
			// front, and the result keeps the input order.
			switch (theCorridor.getDateType()) {
				case MONTH:
					theResult.add(new TransientCorridorElement( theCorridor ));
					continue;
				case MILESTONES:
					theResult.add(new TransientCorridorElement( theCorridor ));
					continue;
				default:
					throw new RuntimeException("Unknown Date Type '" + theCorridor.getDateType() + "'");
			}
		}
		return theResult;
	}
}
