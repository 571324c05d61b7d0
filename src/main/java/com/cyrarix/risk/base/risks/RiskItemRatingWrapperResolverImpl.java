package com.cyrarix.risk.base.risks;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.MapUtil;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.indi.RiskItemStorageEntry;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.risks.loader.AbstractBulkIndicatorLoader;
import com.cyrarix.risk.base.risks.loader.AbstractBulkWrapperLoader;
import com.cyrarix.risk.base.risks.loader.BulkAssignedGoalHolderLoader;
import com.cyrarix.risk.base.risks.loader.BulkIndicatorLoader;
import com.cyrarix.risk.base.risks.loader.BulkItemLoader;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete Class to bulk-resolve the Wrappers related to a {@link RiskItemRating}.
 */
public class RiskItemRatingWrapperResolverImpl<H extends AssignedGoalHolder, W extends Wrapper> implements RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper> {

	/**
	 * The ratings are grouped by revision, so that each wrapper kind needs one bulk loader per
	 * revision.
	 */
	private final Map<Revision, List<RiskItemRating>> ratingsByRevision;

	/**
	 * Filled lazily on the first request for that wrapper kind, and keyed by the loader's
	 * revision.
	 */
	private final Map<Revision, BulkItemLoader> itemsByRevision = new HashMap<>();

 	private final Map<Revision, BulkAssignedGoalHolderLoader<W>> holdersByRevision = new HashMap<>();

	private final Map<Revision, AbstractBulkIndicatorLoader<AbstractKPIndicator>> indicatorsByRevision =
			new HashMap<>();

	/**
	 * Set to supported risk item types, may be null;
	 */
	private final Set<String> supportedRiskItemTypes;

	/**
	 * Created a new {@link RiskItemRatingWrapperResolverImpl}.
	 * 
	 * <p>
	 * Ratings are grouped by {@link RiskItemRating#getRevision()} such that all related item wrappers can
	 * be loaded in one pass in case of multiple ratings in different revisions.
	 * </p>
	 * 
	 * <p>
	 * The same applies to {@link AssignedGoalHolder}s and {@link AbstractKPIndicator}s
	 * </p>
	 * 
	 * @param someRatings
	 *            The ratings to resolve.
	 * @param someRiskItemTypes
	 *        Supported risk item types. Will not be modified. May be <code>null</code>.
	 */
	public RiskItemRatingWrapperResolverImpl(Collection<RiskItemRating> someRatings, Set<String> someRiskItemTypes) {
		// May be null, and is passed as given to every BulkItemLoader.
		supportedRiskItemTypes = someRiskItemTypes;
		ratingsByRevision = groupRatingsByRevision(someRatings);
	}

	/** @see #RiskItemRatingWrapperResolverImpl(Collection, Set) */
	public RiskItemRatingWrapperResolverImpl(List<RiskItemStorageEntry> someEntries, Revision aRevision, Set<String> someRiskItemTypes) {
		supportedRiskItemTypes = someRiskItemTypes;
		// Every entry is moved to aRevision, so all ratings end up in a single group.
		ratingsByRevision = groupRatingsByRevision(someEntries, aRevision);
	}

	/** @see #RiskItemRatingWrapperResolverImpl(Collection, Set) */
	public RiskItemRatingWrapperResolverImpl(List<RiskItemStorageEntry> someEntries, Set<String> someRiskItemTypes) {
		supportedRiskItemTypes = someRiskItemTypes;
		ratingsByRevision = groupRatingsByRevision(someEntries);
	}

	/**
	 * Unchecked because this resolver is passed to the entry, and the entry then reads its
	 * wrappers from it.
	 */
	@SuppressWarnings("unchecked")
	protected StorageRiskItemRating<H, W> createEntry4RiskItemRating(RiskItemStorageEntry aRating) {
		return new StorageRiskItemRating<>(aRating, this);
	}

	/**
	 * all {@link RiskItemRating}s.
	 */
	@Override
	public List<RiskItemRating> getRatings() {
		// A new list is built on each call, and its order follows the map iteration, not the input
		// order.
		List<RiskItemRating> theResult = new ArrayList<>();
		for (List<RiskItemRating> theRatings : ratingsByRevision.values()) {
			theResult.addAll(theRatings);
		}
		return theResult;
	}

	/**
	 * @return the resolved {@link AssignedGoalHolder}.
	 */
	@Override
	public H getAssignedGoalHolder(RiskItemRating aRating) {
		Revision revision = aRating.getRevision();

		// The first miss loads the holders for all revisions in one pass.
		if (!holdersByRevision.containsKey(revision)) {
			loadAssignedGoalHolders();
		}

		BulkAssignedGoalHolderLoader<W> loader = holdersByRevision.get(revision);
		if (loader != null) {
			// Unchecked cast, because the loader's holder type is not tied to H.
			return (H) loader.get(aRating.getAssignedGoalHolderID());
		} else {
			return null;
		}

	}

	/**
	 * @return the resolved {@link AbstractKPIndicator}.
	 */
	@Override
	public AbstractKPIndicator getKPI(RiskItemRating aRating) {
		Revision revision = aRating.getRevision();

		// The first miss loads the KPIs for all revisions in one pass.
		if (!indicatorsByRevision.containsKey(revision)) {
			loadKPIs();
		}

		AbstractBulkIndicatorLoader<AbstractKPIndicator> loader = indicatorsByRevision.get(revision);
		if (loader != null) {
			return loader.get(aRating.getKPIID());
		} else {
			return null;
		}

	}

	/**
	 * @return the resolved {@link RiskItem}.
	 */
	@Override
	public RiskItem getRiskItem(RiskItemRating aRating) {
		Revision revision = aRating.getRevision();

		// The first miss loads the risk items for all revisions in one pass.
		if (!itemsByRevision.containsKey(revision)) {
			loadRiskItems();
		}

		BulkItemLoader bulkItemLoader = itemsByRevision.get(revision);
		if (bulkItemLoader != null) {
			return bulkItemLoader.get(aRating.getRiskItemID());
		} else {
			return null;
		}

	}

	/**
	 * Load all {@link AssignedGoalHolder}s for the {@link #getRatings()}.
	 */
	protected void loadAssignedGoalHolders() {
		for (Map.Entry<Revision, List<RiskItemRating>> theEntry : ratingsByRevision.entrySet()) {
			BulkAssignedGoalHolderLoader<W> theLoader = createAssignedGoalHolderLoader(theEntry.getKey());
			if (theLoader != null) {
				// All holder IDs of the revision are fetched in one bulk call, so later single
				// lookups hit the loader.
				theLoader.get(getHolderIDs(theEntry.getValue()));
				// Keyed by the loader's revision, so a null loader revision lands under CURRENT.
				holdersByRevision.put(getLoaderRevision(theLoader), theLoader);
			}
		}
	}

	/** Create the loader for the given context revision. */
	protected BulkAssignedGoalHolderLoader<W> createAssignedGoalHolderLoader(Revision aRevision) {
		return new BulkAssignedGoalHolderLoader<>(aRevision);
	}

	/** Load the {@link AbstractKPIndicator}s required for the ratings in
	 * 
	 * {@link #getRatingsByRevision()}
	 */
	protected void loadKPIs() {
		for (Map.Entry<Revision, List<RiskItemRating>> entry : ratingsByRevision.entrySet()) {
			AbstractBulkIndicatorLoader<AbstractKPIndicator> loader = createKPILoader(entry.getKey());
			// Unlike holders, a KPI loader is required here.
			loader.get(getKPIIDs(entry.getValue()));
			indicatorsByRevision.put(getLoaderRevision(loader), loader);
		}
	}

	/** @see AbstractBulkWrapperLoader#getRevision() */
	protected Revision getLoaderRevision(AbstractBulkWrapperLoader<?> aLoader) {
		Revision theRev = aLoader.getRevision();
		// A null loader revision is stored as CURRENT, and lookups use the rating's revision, so
		// both must agree.
		return (theRev == null ? Revision.CURRENT : theRev);
	}

	/**
	 * @see #loadKPIs()
	 */
	protected AbstractBulkIndicatorLoader<AbstractKPIndicator> createKPILoader(Revision aRev) {
		return new BulkIndicatorLoader(aRev);
	}

	/**
	 * Hook to create a corresponding {@link BulkItemLoader}
	 */
	protected BulkItemLoader createRiskItemLoader(Revision aRev) {
		return new BulkItemLoader(aRev, getSupportedRiskItemTypes());
	}


	/** Load the {@link RiskItem}s required for the ratings in {@link #getRatingsByRevision()} */
	protected void loadRiskItems() {
		for (Map.Entry<Revision, List<RiskItemRating>> entry : ratingsByRevision.entrySet()) {
			BulkItemLoader loader = createRiskItemLoader(entry.getKey());
			loader.get(getRiskItemIDs(entry.getValue()));
			itemsByRevision.put(getLoaderRevision(loader), loader);
		}
	}

	/**
	 * All {@link RiskItemRating}s grouped by {@link Revision}
	 */
	protected Map<Revision, List<RiskItemRating>> getRatingsByRevision() {
		return ratingsByRevision;
	}

	private Set<TLID> getKPIIDs(Collection<RiskItemRating> ratings) {
		// A set, so that a KPI shared by many ratings is requested only once.
		Set<TLID> theKPIIDs = new HashSet<>();
		for (RiskItemRating rating : ratings) {
			theKPIIDs.add(rating.getKPIID());
		}
		return theKPIIDs;
	}

	private Set<TLID> getHolderIDs(Collection<RiskItemRating> ratings) {
		Set<TLID> orderIds = new HashSet<>();
		for (RiskItemRating rating : ratings) {
			orderIds.add(rating.getAssignedGoalHolderID());
		}
		return orderIds;
	}

	private Set<TLID> getRiskItemIDs(Collection<RiskItemRating> ratings) {
		Set<TLID> itemIds = new HashSet<>();
		for (RiskItemRating rating : ratings) {
			itemIds.add(rating.getRiskItemID());
		}
		return itemIds;
	}

	private Map<Revision, List<RiskItemRating>> groupRatingsByRevision(Collection<RiskItemRating> someRatings) {
		Map<Revision, List<RiskItemRating>> theMap = new HashMap<>();
		for (RiskItemRating theRating : someRatings) {
			MapUtil.addObject(theMap, theRating.getRevision(), theRating);
		}
		return theMap;
	}

	private Map<Revision, List<RiskItemRating>> groupRatingsByRevision(List<RiskItemStorageEntry> someRatings, Revision aRevision) {
		Map<Revision, List<RiskItemRating>> theMap = new HashMap<>();
		for (RiskItemStorageEntry theRating : someRatings) {
			// Changes the given entries themselves, not copies of them.
			theRating.setRevision(aRevision);
			MapUtil.addObject(theMap, aRevision, createEntry4RiskItemRating(theRating));
		}
		return theMap;
	}

	private Map<Revision, List<RiskItemRating>> groupRatingsByRevision(List<RiskItemStorageEntry> someRatings) {
		Map<Revision, List<RiskItemRating>> theMap = new HashMap<>();
		for (RiskItemStorageEntry theRating : someRatings) {
			// Each entry stays in the group of its own revision, so mixed revisions get separate
			// loaders.
			MapUtil.addObject(theMap, theRating.getRevision(), createEntry4RiskItemRating(theRating));
		}
		return theMap;
	}

	/**
	 * @see RiskItemRatingWrapperResolverImpl#RiskItemRatingWrapperResolverImpl(Collection,
	 *      Set)
	 */
	public Set<String> getSupportedRiskItemTypes() {
		return supportedRiskItemTypes;
	}
}
