package com.cyrarix.risk.layout;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.form.model.BooleanField;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.indi.AbstractRiskItemStorage;
import com.cyrarix.risk.base.indi.RiskItemStorage;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.AssignedGoalValueImpl;
import com.cyrarix.risk.base.kpi.NumericKPI;
import com.cyrarix.risk.base.risks.DefaultRiskItemRatingKey;
import com.cyrarix.risk.base.risks.QualitativeRiskItemRating;
import com.cyrarix.risk.base.risks.QuantitativeRiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.util.RiskUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Accessor providing the values of {@link RiskItemRatingKey}s stored in the
 * {@link RiskItemStorage} for {@link RiskItem}s.
 */
public class RiskItemValueAccessor extends RiskItemAccessor {

    /** {@link String} attribute containing the calculated value */
    public static final String STORAGE_VALUE = "_value";

    /** {@link String} name of the field for the checkbox column */
    public static final String USED_FOR_CALCULATION = "used";

    /**
     * The {@link RiskItemRatingKey}s for which this {@link RiskItemValueAccessor} provides the
     * values or <code>null</code> if <code>{@link #ratingKey}</code> is set.
     */
    protected Collection<RiskItemRatingKey> ratingKeys;

    /**
     * The only relevant {@link RiskItemRatingKey} or <code>null</code> if {@link #ratingKeys} is
     * set.
     */
    private RiskItemRatingKey ratingKey;

    /**
     * Holder whose ratings are counted. If it is null, no rating passes the ID filter in
     * getRatings, so every indicator value is null.
     */
    private final RiskItemHolder holder;

    /**
     * Creates a {@link RiskItemValueAccessor} for the given {@link RiskItemHolder}.
     * 
     * @param aHolder
     *        {@link RiskItemHolder} for which to provide the risk items and their values.
     * @param someKeys
     *        the {@link RiskItemRatingKey}s in the column to display
     * @param someSelected
     *        all selected {@link RiskItemRatingKey}s; a single selected key is used as the only
     *        relevant key, several selected keys are used instead of someKeys
     */
    public RiskItemValueAccessor(RiskItemHolder aHolder, Collection<RiskItemRatingKey> someKeys, Collection<RiskItemRatingKey> someSelected) {
        holder          = aHolder;
        ratingKeys = someSelected != null && someSelected.size() > 1 ? someSelected : someKeys;
        // Only exactly one selected key becomes the single key. With none or several selected,
        // ratingKey stays null and getValue falls back to ratingKeys (the selected ones, if several).
        ratingKey = someSelected != null && someSelected.size() == 1 ? CollectionUtil.getSingleValueFromCollection(someSelected) : null;
    }

    /**
     * Utility method getting the {@link RiskItemRatingKey}s from a {@link Collection} of
     * {@link AssignedGoal}s.
     * 
     * @param someGoals
     *        the {@link AssignedGoal}s to get the {@link RiskItemRatingKey}s from
     * @return a {@link Collection} of the {@link RiskItemRatingKey}s of the given goals
     */
    public static Collection<RiskItemRatingKey> getKeys(Collection<? extends AssignedGoal> someGoals) {
        // Keeps the order and any duplicates of the goals. A null collection fails here.
        Collection<RiskItemRatingKey> theKeys = new ArrayList<>(someGoals.size());

        for (AssignedGoal assignedGoal : someGoals) {
            theKeys.add(assignedGoal.getRiskItemRatingKey());
        }
        return theKeys;
    }

    /**
     * {@inheritDoc}
     * 
     * Implement value access for "<code>_value</code>".
     * 
     * @return For "<code>_value</code>": the value for the single {@link #ratingKey}, or a
     *         {@link Collection} of {@link RiskItemRatingKeyBasedAmount}s for the
     *         {@link #ratingKeys}, or <code>null</code> if there are no {@link #ratingKeys}
     */
    @Override
    public Object getValue(Object anObject, String aProperty) {

        if (STORAGE_VALUE.equals(aProperty)) {
            // The single key takes precedence, so ratingKeys is ignored whenever ratingKey is set,
            // even if both are non-null.
            if (this.ratingKey == null) {
                if (CollectionUtil.isEmptyOrNull(this.ratingKeys)) {
                    return null;
                }

                // Keys without ratings are left out, so the result can be an empty collection but
                // is never null here.
                Collection<RiskItemRatingKeyBasedAmount> theAmounts = new ArrayList<>();
                for (RiskItemRatingKey theGoal : this.ratingKeys) {
                    Object theValue = getIndicatorValue((RiskItem) anObject, theGoal);
                    if (theValue != null) {
                        // The plain Double of a KPI that is not numeric becomes an amount without unit.
                        theAmounts.add(new RiskItemRatingKeyBasedAmount(theValue instanceof Amount ? (Amount) theValue
                            : AssignedGoalValueImpl.newAmount((Double) theValue, null), theGoal));
                    }
                }
                return theAmounts;
            } else {
                return getIndicatorValue((RiskItem) anObject, this.ratingKey);
            }
        } else {
            // Unlike the "_value" branch, the remaining properties return null for a null item.
            RiskItem theItem = (RiskItem) anObject;
            if (theItem == null) {
                return null;
            }

            if ("_selected".equals(aProperty)) {
                /*
                 * This is NO JSF - Check box (e.g. selection of checkboxes for tables), instead it
                 * is the checkbox being set to selected, once a risk's value is considered in
                 * calculations, or to deselected if not. If the item is in its final state, the
                 * checkbox is disabled to prevent any changes.
                 */
                BooleanField theField = FormFactory.newBooleanField(USED_FOR_CALCULATION);

                // A final item always shows as checked and immutable, whatever
                // isScheduledForCalculation says.
                if (theItem.isFinalState()) {
                    /*
                     * If the item is in its final state, the checkbox is disabled to prevent any
                     * changes.
                     */
                    theField.setAsBoolean(true);
                    theField.setImmutable(true);
                } else {
                    // A non-final item mirrors its scheduling flag and stays editable.
                    theField.setAsBoolean(theItem.isScheduledForCalculation());
                }
                return theField;
            } else if ("_type".equals(aProperty)) {
                return RiskUtil.getRiskItemType(theItem);
            } else {
                return super.getValue(anObject, aProperty);
            }
        }
    }

    /**
     * Sets the {@link RiskItemRatingKey}s for which this {@link RiskItemValueAccessor} provides the
     * values if <code>someKeys.size() != 1</code>.
     * 
     * @param someKeys
     *        the {@link RiskItemRatingKey}s for which this {@link RiskItemValueAccessor} provides
     *        the values
     * @return the previously set {@link RiskItemRatingKey}s
     */
    public Collection<RiskItemRatingKey> setRiskItemRatingKeys(Collection<RiskItemRatingKey> someKeys) {
        Collection<RiskItemRatingKey> theOld;

        theOld   = this.ratingKeys;
        // An empty or null input clears both fields, so getValue returns null for "_value".
        if (CollectionUtil.isEmptyOrNull(someKeys)) {
            this.ratingKeys    = null;
            setRiskItemRatingKey(null);
        } else {
            // A single key is moved into ratingKey and ratingKeys is cleared, so getValue returns
            // one bare value instead of a collection.
            if (someKeys.size() == 1) {
                this.ratingKeys    = null;
                setRiskItemRatingKey(CollectionUtil.getSingleValueFromCollection(someKeys));
            } else {
                this.ratingKeys = someKeys;
                setRiskItemRatingKey(null);
            }
        }
        // If the last call stored a single key, this is null rather than that key.
        return theOld;
    }

    /**
     * Sets the {@link RiskItemRatingKey} for which this {@link RiskItemValueAccessor} provides the
     * values.
     * 
     * @param aKey
     *        the {@link RiskItemRatingKey} for which this {@link RiskItemValueAccessor} provides
     *        the values
     * @return the previously set {@link RiskItemRatingKey}
     */
    public RiskItemRatingKey setRiskItemRatingKey(RiskItemRatingKey aKey) {
        RiskItemRatingKey theOld;

        theOld = this.ratingKey;
        // Does not touch ratingKeys. Because getValue checks ratingKey first, a non-null key here
        // hides any ratingKeys.
        this.ratingKey = aKey;

        return theOld;
    }

    /**
     * Whether the given {@link RiskItem} is not dismissed.
     */
    public boolean isFinalButRelevant(RiskItem anItem) {
        return !anItem.isDismissed();
    }

    /**
     * @return <code>null</code> if no {@link RiskItemRating}s are available for the given
     *         {@link RiskItem} and {@link RiskItemRatingKey}, else the sum of their values, as
     *         amount if the KPI is a {@link NumericKPI}
     */
    protected Object getIndicatorValue(RiskItem anItem, RiskItemRatingKey aGoal) {
        Set<RiskItemRating> theTuples = getRatings(anItem, aGoal);

        // No ratings gives null, which keeps it apart from a real sum of 0.0. Ratings whose values
        // are all null still give 0.0.
        if (CollectionUtil.isEmptyOrNull(theTuples)) {
            return null;
        }

        double theResult = toValue(theTuples);
        AbstractKPIndicator theKPI = aGoal.getKPI();
        // For a NumericKPI the sum is wrapped with the KPI's unit. Otherwise a plain Double is
        // returned.
        if (theKPI instanceof NumericKPI) {
            return AssignedGoalValueImpl.newAmount(theResult, ((NumericKPI) theKPI).getUnit());
        } else {
            return theResult;
        }
    }

    /**
     * The {@link RiskItemRating}s of the given {@link RiskItem} for the given
     * {@link RiskItemRatingKey}.
     */
    protected Set<RiskItemRating> getRatings(RiskItem anItem, RiskItemRatingKey aGoal) {
        // Ratings are kept only if their assigned goal holder ID belongs to one of these holders.
        Set<RiskItemHolder> theHolders = getHolders(this.holder);
        Set<TLID> theHolderIDs = new HashSet<>(theHolders.size());

        for (RiskItemHolder riskItemHolder : theHolders) {
            theHolderIDs.add(KBUtils.getWrappedObjectName(riskItemHolder));
        }
        DefaultRiskItemRatingKey riskItemRatingKey = new DefaultRiskItemRatingKey(aGoal);
        // The key is rebuilt from aGoal with its goal holders set to null, and holders are matched
        // below by ID instead.
        riskItemRatingKey.setAssignedGoalHolders(null);
        Collection<RiskItemRating> theValues = null;

        // For the current revision, the item's entry map is looked up by key, so key equality
        // decides the match. Other revisions query storage with the key restricted to this item.
        if (aGoal.getRevision() == Revision.CURRENT) {
            Map<RiskItemRatingKey, Set<RiskItemRating>> theEntries = getStorage().getEntries(anItem);

            // Null when the item has no entry for this key; this is handled below.
            theValues = theEntries.get(riskItemRatingKey);
        } else {
            riskItemRatingKey.setRiskItems(Collections.singleton(anItem));
            theValues = getStorage().getRiskItemRatings(riskItemRatingKey);
        }

        if (theValues != null) {
            Set<RiskItemRating> theResult = new HashSet<>(theValues.size());

            for (RiskItemRating theEntry : theValues) {
                if (theHolderIDs.contains(theEntry.getAssignedGoalHolderID())) {
                    theResult.add(theEntry);
                }
            }
            return theResult;
        }
        // Returned when no values were found.
        return Collections.emptySet();
    }

    /**
     * The {@link RiskItemStorage} containing the {@link RiskItemRating}s.
     */
    protected AbstractRiskItemStorage getStorage() {
        return RiskItemStorage.getInstance();
    }

    /**
     * The {@link RiskItemHolder}s whose {@link RiskItemRating}s are considered.
     */
    protected Set<RiskItemHolder> getHolders(RiskItemHolder aHolder) {
        // A null holder yields no holders, so no ratings are considered at all.
        if (aHolder != null) {
            return Collections.singleton(aHolder);
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Sum of the quantitative values of all {@link QuantitativeRiskItemRating}s in the given
     * {@link Collection}.
     */
    public static double toValue(Collection<RiskItemRating> someEntries) {
        double theResult = 0.0;

        for (RiskItemRating theEntry : someEntries) {
            // Every entry must be quantitative; any other rating fails with ClassCastException.
            // Null values are skipped, e.g. 2.5, null and 1.5 sum to 4.0. An empty collection
            // gives 0.0.
            Amount quantitativeValue = ((QuantitativeRiskItemRating)theEntry).getQuantitativeValue();
            if (quantitativeValue != null) {
                theResult += quantitativeValue.getValue();
            }
        }
        return theResult;
    }

    /**
     * The {@link FastListElement} represented by the given {@link RiskItemRating}.
     */
    public static FastListElement toQualRating(RiskItemRating anEntry) {
        // A null entry or a non-qualitative rating fails with IllegalArgumentException.
        if (anEntry instanceof QualitativeRiskItemRating) {
            return ((QualitativeRiskItemRating) anEntry).getQualitativeValue();
        }
        throw new IllegalArgumentException("Rating is no QualitativeRiskItemRating");
    }

}
