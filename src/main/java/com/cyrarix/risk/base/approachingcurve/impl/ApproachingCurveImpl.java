package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.shared.collection.factory.CollectionFactoryShared;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.element.structured.util.StructuredElementUtil;
import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.model.TLClass;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorDateRef;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorMvS;
import com.cyrarix.risk.base.approachingcurve.SemaphoreBounds;
import com.cyrarix.risk.base.approachingcurve.TimeInterval;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper for one approaching curve. Its children are the corridors, and the date type decides
 * which corridor subtype is created and how start and end are read.
 */
public class ApproachingCurveImpl extends AttributedStructuredElementWrapper implements ApproachingCurve {
	/** Attribute name for the synchro list attribute. */
	public static final String SYNCHRO_LIST_ATTR_NAME = "synchroListName";

    /** Static attribute name for the date type used for corridors within this approaching curve. */
    public static final String DATE_TYPE_ATTR = "dateType";
    
    /** Static attribute name for the description of this approaching curve. */
    public static final String DESCRIPTION_ATTR = "description";
    
    /** Create ApproachingCurve class wrapper for associated knowledge object. */
    public ApproachingCurveImpl(KnowledgeObject ko) {
        super(ko);
    }
    
    /**
	 * The method returns the attribute {@link #DATE_TYPE_ATTR} as one of {@link DATE_TYPE#MONTH},
	 * {@link DATE_TYPE#MILESTONES}. For more information see {@link #getDateTypeAttr()}.
	 * 
	 * @see com.cyrarix.risk.base.approachingcurve.ApproachingCurve#getDateType()
	 */
	@Override
	public DATE_TYPE getDateType() {
		// The stored long is mapped by DATE_TYPE.fromLong, so the persisted value must be one that
		// the enum knows.
		return ApproachingCurve.DATE_TYPE.fromLong(getDateTypeAttr());
	}
    
    /** Get the description of this approaching curve. */
    @Override
	public String getDescription() {
        return (String) getValue(DESCRIPTION_ATTR);
    }
    
    /** Set the description of this approaching curve. */
    @Override
	public void setDescription(String newValue) {
        setValue(DESCRIPTION_ATTR, newValue);
    }
    
	/**
	 * @return the according {@link FastList} that holds the {@link FastListElement}s that are
	 *         synchronized during the creation or null if no FaslList is used.
	 */
	@Override
	public FastList getClassificationList() {
		// An empty or missing list name means no synchronized list and gives null.
		String listName = getString(SYNCHRO_LIST_ATTR_NAME);
		if (StringServices.isEmpty(listName)) {
			return null;
		}
		return FastList.getFastList(listName);
	}
    	
	/**
	 * Auxiliary method for finding the corridor responsible for the given date.
	 * 
	 * @param element
	 *        KPI or measure
	 * @param date
	 *        date
	 * @return most specific corridor for given date or null if no corridor fits
	 */
	@Override
	public ApproachingCurveCorridor findResponsibleCorridor(ApproachingCurveContext element, Date date) {
		// Corridors are scanned in child order and later matches replace earlier ones, so the last
		// responsible corridor wins. If any corridor fails verifyReferencedDates, the whole lookup
		// gives null, even when an earlier corridor already matched.
		List<ApproachingCurveCorridor> corridors = getCorridors();
		ApproachingCurveCorridor theCorridor = null;
		for (ApproachingCurveCorridor c : corridors) {
			if (!c.verifyReferencedDates(element)) {
				return null;
			}
			if (c.isResponsible(element, date)) {
				theCorridor = c;
			}
		}
		return theCorridor;
	}
        
    @Override
	public SEMAPHORE evaluate(ApproachingCurveContext element, Date date, double value, double aim) {
        // A null result, meaning no corridor fits the date, gives a null semaphore.
        ApproachingCurveCorridor c = findResponsibleCorridor(element, date);
        if (c != null) {
            return c.evaluate(value, aim);
        }
        return null;
    }
    
    /** Get all corridors of this approaching curve irrespectively of time period. */
    @Override
	public List<ApproachingCurveCorridor> getCorridors() {
        // The order of the children is the order that findResponsibleCorridor relies on and that
        // setSortedCorridors changes.
        return CollectionUtil.dynamicCastView(ApproachingCurveCorridor.class,getChildren());
    }

    /** Create a new corridor. */
    @Override
	public ApproachingCurveCorridor addCorridor(Object start, Object end, double lowerBoundYellow, boolean lowerBoundYellowInclusive, double upperBoundYellow, boolean upperBoundYellowInclusive, ApproachingCurveCorridor.BOUND_TYPES boundType) {
        DATE_TYPE type = getDateType();
        // Every corridor of a curve gets the same name, the curve name plus the date type, so
        // names do not identify corridors.
        String name = getName() + "_" + type;
        ApproachingCurveCorridor child = null;
        // Start and end must match the date type: Long for MONTH, FastListElement for MILESTONES.
        // A mismatch fails with ClassCastException when the bounds are set after createChild.
        switch (type) {
	        case MONTH:
	            String childTypeName = "ApproachingCurveCorridorMvS";
				TLClass childType = StructuredElementUtil.resolveChildType(this, childTypeName);
	            child = (ApproachingCurveCorridor) createChild(name, childType);
	            ((ApproachingCurveCorridorMvS) child).setStart((Long) start);
	            ((ApproachingCurveCorridorMvS) child).setEnd((Long) end);            
	            break;
	            
        case MILESTONES:
            childTypeName = "ApproachingCurveCorridorDateRef";
            childType = StructuredElementUtil.resolveChildType(this, childTypeName);            
            child = (ApproachingCurveCorridor) createChild(name, childType);
            ((ApproachingCurveCorridorDateRef) child).setStart((FastListElement) start);
            ((ApproachingCurveCorridorDateRef) child).setEnd((FastListElement) end);            
            break;
        
        default:        
            throw new RuntimeException("No implementation for Date Type " + type);
        }
        child.setLowerBoundYellow(lowerBoundYellow);
        child.setLowerBoundYellowIncl(lowerBoundYellowInclusive);
        child.setUpperBoundYellow(upperBoundYellow);
        child.setUpperBoundYellowIncl(upperBoundYellowInclusive);
        ((ApproachingCurveCorridorImpl) child).setBoundTypeAttr(boundType.toLong());
        
        return child;
    }    
    
    /** Delete a corridor from this approaching curve. */
    @Override
	public void deleteCorridor(ApproachingCurveCorridor corridor) {
        corridor.tDelete();
    }
    
    /** Delete this approaching curve with all its corridors. */
    @Override
	public void delete() {
        // Works on a copy because deleting a corridor changes the children list. The corridors go
        // before the curve itself.
        List<ApproachingCurveCorridor> corridors = new ArrayList<>(getCorridors());
        for (ApproachingCurveCorridor corridor : corridors) {
            corridor.tDelete();
        }
        tDelete();
    }

    /** Reorder the corridors of this approaching curve.
     * 
     * WARNING: This method may only be called from within the dispatch process!
     * 
     * @throws IllegalArgumentException The given list is not set-equal to the current list of children
     */
    @Override
	public void setSortedCorridors(List<ApproachingCurveCorridor> someCorridors) {
        // An empty list does nothing. The parent comes from the first element, not from this
        // curve, and set equality lets only the order change.
        if (someCorridors.isEmpty()) return;
        StructuredElement parent = someCorridors.get(0).getParent();
        if (!CollectionFactoryShared.set(someCorridors).equals(CollectionFactoryShared.set(parent.getChildren()))) {
            throw new IllegalArgumentException("The given list of children is not set-equal to the current list of children. " +
                                               "This method can only rearrange siblings among each other, but not add or remove elements.");
        }
        parent.setValue("children", someCorridors);

    }

    protected Long getDateTypeAttr() {
        return this.getLong(DATE_TYPE_ATTR);
    }
    
    /**
     * Determines overlapping time intervals for given date objects.
     * <p>
     * For every time interval ti in the list (tl) the duplicate entry will be preserved.
     * </p>
     * 
     * @see #determineOverlappingCorridors(List, Map)
     * @throws RuntimeException
     *         for uknown date types or in case that the type of <code>tl</code> does not match
     *         <code>type</code>
     */
	public static List<? extends TimeInterval> determineOverlappingCorridors(DATE_TYPE type,
			List<? extends TimeInterval> corridorList, ApproachingCurveContext element) {
		// A set, so a corridor that overlaps several others is reported once.
		Set<TimeInterval> set = new HashSet<>(corridorList.size());

		// If any corridor has its end before its start, this is reported as conflict.
		if (ApproachingCurve.DATE_TYPE.MILESTONES.equals(type)) {
			List<? extends TimeInterval> inconsistentIntervals = checkTimeIntervalConsistency(corridorList);
			if (inconsistentIntervals.size() > 0) {
				return inconsistentIntervals;
			}
		}

		Iterator<? extends TimeInterval> first = corridorList.iterator();
		int index = 1;
		while (first.hasNext()) {
			TimeInterval firstACC = first.next();
			// Each element is paired only with later ones, so each pair is checked once. For 3
			// corridors the pairs are (0,1), (0,2) and (1,2). The last element has no later
			// partner.
			if (index >= corridorList.size()) {
				// no entries anymore
				break;
			}

			// 1st loop iteration: skip 1st entry, 2nd loop iteration: skip the first 2 entries...
			Iterator<? extends TimeInterval> second = corridorList.listIterator(index++);

			while (second.hasNext()) {
				TimeInterval secondACC = second.next();
				boolean overlapping;

				switch (type) {
					case MONTH:
						overlapping = ApproachingCurveCorridorMvSImpl.isOverlapping(firstACC,
								secondACC);
						break;
					case MILESTONES:
						overlapping = ApproachingCurveCorridorDateRefImpl.isOverlapping(element, firstACC,
								secondACC);
						break;
					default:
						throw new RuntimeException("Uknown DATE_TYPE '" + type + "'."); //$NON-NLS-1$//$NON-NLS-2$
				}

				if (overlapping) {
					set.add(firstACC);
					set.add(secondACC);
				}
			}
		}

		// preserve content
		ArrayList<TimeInterval> list = new ArrayList<>(set.size());
		// Result order follows the hash set, not corridorList.
		list.addAll(set);
		return list;
	}

	/**
	 * Returns a {@link List} of {@link TimeInterval}s that have their {@link TimeInterval#getEnd()
	 * end} or {@link TimeInterval#getStart() start} before their {@link TimeInterval#getStart()
	 * start} respectively {@link TimeInterval#getEnd() end}.
	 */
	private static List<TimeInterval> checkTimeIntervalConsistency(List<? extends TimeInterval> corridorList) {
		// When both start and end are null, the map from the previous interval stays in place. The
		// lookups then give MIN_VALUE and MAX_VALUE, so such an interval is never reported.
		Map<FastListElement, Integer> curveCorridorsMapWithIndex = null;
		List<TimeInterval> inconsistentIntervals = new ArrayList<>();
		for (TimeInterval timeInterval : corridorList) {
			FastListElement start = (FastListElement) timeInterval.getStart();
			FastListElement end = (FastListElement) timeInterval.getEnd();
			if (start != null) {
				curveCorridorsMapWithIndex = ApproachingCurveCorridorDateRefImpl
						.getCurveCorridorsMapWithIndex(start);
			} else if (end != null) {
				curveCorridorsMapWithIndex = ApproachingCurveCorridorDateRefImpl.getCurveCorridorsMapWithIndex(end);
			}

			if (null != curveCorridorsMapWithIndex) {
				// A missing start counts as before everything and a missing end as after
				// everything, so an open side is never inconsistent. With start index 3 and end
				// index 1 the interval is reported.
				Integer startIndex = curveCorridorsMapWithIndex.get(start);
				if (startIndex == null)
					startIndex = Integer.MIN_VALUE;
				Integer endIndex = curveCorridorsMapWithIndex.get(end);
				if (endIndex == null)
					endIndex = Integer.MAX_VALUE;

				if (startIndex.compareTo(endIndex) > 0)
					inconsistentIntervals.add(timeInterval);
			}
		}
		return inconsistentIntervals;
	}

	/**
	 * Determines overlapping time intervals for an {@link ApproachingCurve}
	 * 
	 * @see #determineOverlappingCorridors(DATE_TYPE, List, ApproachingCurveContext)
	 */
	public static List<? extends TimeInterval> determineOverlappingCorridors(List<? extends TimeInterval> aCorridorList,
			Map<FastListElement, Date> aMilestoneMap) {
		// Same pairwise scheme as the typed variant, but it always uses milestone comparison
		// against the given milestone-to-date map and has no consistency check. Result order comes
		// from the hash set.
		boolean theOverlapping;
		Set<TimeInterval> theResult = new HashSet<>(aCorridorList.size());
		TimeInterval theFirstInt;
		TimeInterval theSecondInt;
		Iterator<? extends TimeInterval> theFirst;
		Iterator<? extends TimeInterval> theSecond;
		int theIndex = 1; // needed to split the list

		theFirst = aCorridorList.iterator();
		while (theFirst.hasNext()) {
			theFirstInt = theFirst.next();
			if (theIndex >= aCorridorList.size()) {
				// no entries anymore
				break;
			}

			// 1st loop iteration: skip 1st entry, 2nd loop iteration: skip the first 2 entries...
			theSecond = aCorridorList.listIterator(theIndex++);
			while (theSecond.hasNext()) {
				theSecondInt = theSecond.next();
				theOverlapping = ApproachingCurveCorridorDateRefImpl.isOverlapping(aMilestoneMap,
								theFirstInt, theSecondInt);
				if (theOverlapping) {
					theResult.add(theFirstInt);
					theResult.add(theSecondInt);
				}
			}
		}

		return CollectionUtil.toList(theResult);
	}

	/**
	 * Checks the bounds of the corridors provided by the given {@link List} and returns all
	 * corridors that fail.
	 * 
	 * @param someCorridors
	 *        the {@link List} of {@link SemaphoreBounds}
	 * @return an empty list if all corridors have valid bounds or a list of all corridors that do
	 *         not have valid bounds, i.e. {@link SemaphoreBounds#verifyBounds()} return false.
	 */
	public static List<? extends SemaphoreBounds> verifyBounds(List<? extends SemaphoreBounds> someCorridors) {
		// Failing corridors keep their input order. An empty input gives an empty list.
		List<SemaphoreBounds> theResult = new ArrayList<>(someCorridors.size());
		for (SemaphoreBounds theCorridor : someCorridors) {
			if (!theCorridor.verifyBounds()) {
				theResult.add(theCorridor);
			}
		}

		return theResult;
	}

}
