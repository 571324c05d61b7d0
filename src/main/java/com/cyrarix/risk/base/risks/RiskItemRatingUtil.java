package com.cyrarix.risk.base.risks;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.knowledge.service.CommitHandler;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.perf.DimensionalException;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.indi.AbstractRiskItemStorage;
import com.cyrarix.risk.base.indi.RiskItemStorage;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.KPNumeric;
import com.cyrarix.risk.base.kpi.KPQualitative;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.risk.layout.kpi.RiskItemRatingAccessor;

import java.util.Collection;
import java.util.Collections;

/**
 * Client-Util for {@link RiskItemRating}
 */
public class RiskItemRatingUtil {

	/**
	 * Created by the first getInstance call.
	 */
	private static RiskItemRatingUtil singleton;

	/**
	 * Singleton constructor.
	 */
	protected RiskItemRatingUtil() {
		// singleton
	}
	
	/**
	 * all ratings for this risk item (all for every {@link AssignedGoalHolder} and
	 * {@link AbstractKPIndicator}).
	 */
	public Iterable<RiskItemRating> getRatings(RiskItem anItem) {
		// A null KPI and a null holder are not used as criteria, so only the item restricts the
		// result.
		return getRatings(null, anItem, null);
	}

	/**
	 * the ratings values of all assigned({@link AssignedGoalHolder}) to the given
	 * {@link RiskItem} for the {@link AbstractKPIndicator}.
	 */
	public Iterable<RiskItemRating> getRatings(AbstractKPIndicator aKPI, RiskItem anItem) {
		return getRatings(aKPI, anItem, null);
	}

	/**
	 * the ratings values of all {@link RiskItem}s for the given {@link AbstractKPIndicator} and
	 * {@link AssignedGoalHolder}.
	 */
	public Iterable<RiskItemRating> getRatings(AbstractKPIndicator aKPI, AssignedGoalHolder aHolder) {
		return getRatings(aKPI, null, aHolder);
	}

	/**
	 * the ratings values for the given {@link AbstractKPIndicator}, {@link RiskItem}
	 * and {@link AssignedGoalHolder}.
	 */
	public Iterable<RiskItemRating> getRatings(AbstractKPIndicator aKPI, RiskItem anItem, AssignedGoalHolder aHolder) {
		// Without an explicit revision, ratings are read from the current revision.
		return getRatings(aKPI, anItem, aHolder, Revision.CURRENT);
	}

	/**
	 * the ratings values for the given {@link AbstractKPIndicator}, {@link RiskItem}
	 * and {@link AssignedGoalHolder}.
	 */
	public Iterable<RiskItemRating> getRatings(AbstractKPIndicator aKPI, RiskItem anItem, AssignedGoalHolder aHolder,
			Revision aRev) {
		RiskItemRatingKey theKey = getKey(aKPI, anItem, aHolder, aRev);
		// If every criterion is null, getKey returns null and the result is empty, not every
		// rating in the storage.
		return (theKey != null ? getStorage().getRiskItemRatings(theKey) : Collections.emptyList());
	}

	/** @see RiskItemStorage#getRiskItemRatings(RiskItemRatingKey) */
	public Iterable<RiskItemRating> getRatings4Holders(AbstractKPIndicator aKPI, Collection<AssignedGoalHolder> someHolders) {
		// The key carries only the KPI. The holder criterion is then set to the whole collection,
		// and a null or empty collection returns an empty result without querying the storage.
		DefaultRiskItemRatingKey theKey = new DefaultRiskItemRatingKey(aKPI, null, null, Revision.CURRENT);
		if (!CollectionUtil.isEmptyOrNull(someHolders)) {
			theKey.setAssignedGoalHolders(someHolders);
			return getStorage().getRiskItemRatings(theKey);
		}
		return Collections.emptyList();
	}

	/** @see RiskItemStorage#getRiskItemRatings(RiskItemRatingKey) */
	public Iterable<RiskItemRating> getRatings4Items(AbstractKPIndicator aKPI, Collection<RiskItem> someItems) {
		// The key carries only the KPI. The item criterion is then set to the whole collection,
		// and a null or empty collection returns an empty result without querying the storage.
		DefaultRiskItemRatingKey theKey = new DefaultRiskItemRatingKey(aKPI, null, null, Revision.CURRENT);
		if (!CollectionUtil.isEmptyOrNull(someItems)) {
			theKey.setRiskItems(someItems);
			return getStorage().getRiskItemRatings(theKey);
		}
		return Collections.emptyList();
	}

	/**
	 * Set a value for the given KPI, RiskItem and AssignedGoalHolder, creates the {@link RiskItemRating}
	 * Entity if necessary.
	 */
	public boolean setValue(KPNumeric aKPI, RiskItem anItem, AssignedGoalHolder aHolder,
 Double aValue, String aComment) throws DimensionalException {
		return _setValue(aKPI, anItem, aHolder, aValue, aComment);
	}

	/**
	 * Set a value for the given KPI, RiskItem and AssignedGoalHolder, creates the {@link RiskItemRating}
	 * Entity if necessary.
	 */
	public boolean setValue(KPQualitative aKPI, RiskItem anItem, AssignedGoalHolder aHolder,
			FastListElement aValue, String aComment) throws DimensionalException {

		// The qualitative element is converted to a number so both KPI kinds share one storage
		// path, and null is passed on as a null value.
		Double theValue = (aValue != null ? RiskItemRatingAccessor.convertQualitativeValue(aValue) : null);
		return _setValue(aKPI, anItem, aHolder, theValue, aComment);
	}

	/**
	 * Set a value for the given KPI, RiskItem and AssignedGoalHolder, creates the {@link RiskItemRating}
	 * Entity if necessary.
	 */
	protected boolean _setValue(AbstractKPIndicator aKPI, RiskItem anItem, AssignedGoalHolder aHolder,
			Double aValue, String aComment) throws DimensionalException {

		// A rating is only prepared when KPI, item and holder are all given. Otherwise nothing is
		// stored and false is returned.
		DefaultRiskItemRating theRating = prepareRating(aKPI, anItem, aHolder);

		if (theRating != null) {
			AbstractRiskItemStorage theStore = getStorage();
			// The storage is bound to the knowledge base of the item before the rating is changed.
			// The item is non-null here because prepareRating checked it.
			theStore.begin((CommitHandler) anItem.tHandle().getKnowledgeBase());
			theRating.setValue(aValue);
			theRating.setComment(aComment);
			return theStore.storeRiskItemRating(theRating);
		} else {
			return false;
		}
	}
	
	/**
	 * @see #getKey(AbstractKPIndicator, RiskItem, AssignedGoalHolder, Revision)
	 * @see #getRatings(AbstractKPIndicator, RiskItem, AssignedGoalHolder)
	 */
	protected RiskItemRatingKey getKey(AbstractKPIndicator aKPI, RiskItem anItem, AssignedGoalHolder aHolder) {
		return getKey(aKPI, anItem, aHolder, Revision.CURRENT);
	}

	/**
	 * @see #getKey(AbstractKPIndicator, RiskItem, AssignedGoalHolder)
	 * @see #getRatings(AbstractKPIndicator, RiskItem, AssignedGoalHolder, Revision)
	 */
	protected RiskItemRatingKey getKey(AbstractKPIndicator aKPI, RiskItem anItem, AssignedGoalHolder aHolder, Revision aRev) {
		// Each non-null argument narrows the key. The revision is only set when at least one
		// criterion is present, and null means no criterion was given.
		DefaultRiskItemRatingKey theKey = new DefaultRiskItemRatingKey();
		boolean isFilled = false;
		if (aKPI != null) {
			theKey.setKPI(aKPI);
			isFilled = true;
		}
		if (anItem != null) {
			theKey.setRiskItems(Collections.singleton(anItem));
			isFilled = true;
		}
		if (aHolder != null) {
			theKey.setAssignedGoalHolders(Collections.singleton(aHolder));
			isFilled = true;
		}
		if (isFilled) {
			theKey.setRevision(aRev);
			return theKey;
		} else {
			return null;
		}
	}

	/**
	 * @see #_setValue(AbstractKPIndicator, RiskItem, AssignedGoalHolder, Double, String)
	 */
	protected DefaultRiskItemRating prepareRating(AbstractKPIndicator aKPI, RiskItem anItem,
			AssignedGoalHolder aHolder) {
		// Only a rating with all three parts present can be stored, so a partly filled rating is
		// discarded.
		DefaultRiskItemRating theRating = new DefaultRiskItemRating();
		if (aKPI != null) {
			theRating.setKPI(aKPI);
			if (anItem != null) {
				theRating.setRiskItem(anItem);
				if (aHolder != null) {
					theRating.setAssignedGoalHolder(aHolder);
					return theRating;
				}
			}
		}
		return null;
	}
	
	/**
	 * The storage to use, may be overridden by subclasses.
	 */
	protected AbstractRiskItemStorage getStorage() {
		// The default is the risk item storage, and getRatings and _setValue both go through this
		// method.
		return RiskItemStorage.getInstance();
	}

	/**
	 * Returns the singleton of {@link RiskItemRatingUtil}.
	 */
	public static RiskItemRatingUtil getInstance() {
		if (RiskItemRatingUtil.singleton == null) {
			RiskItemRatingUtil.singleton = new RiskItemRatingUtil();
		}
		return RiskItemRatingUtil.singleton;
	}
}
