package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.DebugHelper;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.MapUtil;
import com.cyrarix.dob.identifier.ObjectKey;
import com.cyrarix.element.core.TraversalFactory;
import com.cyrarix.element.core.util.FilteredVisitor;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.service.UpdateEvent;
import com.cyrarix.knowledge.service.UpdateListener;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.perf.db.StorageTuple;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.KPFactory;
import com.cyrarix.risk.base.risks.DefaultRiskItemRating;
import com.cyrarix.risk.base.risks.DefaultRiskItemRatingKey;
import com.cyrarix.risk.base.risks.RiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.util.sched.task.result.TaskResult;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * INFO: This cache also listens on the knowledge base and updates its entries as soon as relevant
 * objects are created, updated or deleted.
 * 
 *
 */
public abstract class AbstractRiskItemStorageCache implements UpdateListener {
	
	/**
	 * 1st Key: RiskItemID, 2nd Key: RiskItemRatingKey, values: RiskItemRating
	 */
	protected ConcurrentMap<Object, ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>>> riskItemCache;
	
	/**
	 * 1st Key: RiskItemRatingkey, 2nd Key: ID of the AssignedGoalHolder, values: RiskItemRating
	 */
	protected ConcurrentMap<RiskItemRatingKey, ConcurrentMap<TLID, Set<RiskItemRating>>> kpiHolderCache;

	/** Unique name of the cache */
	private final String _riskItemStorageCacheName;
	/** true if the cache is preloaded and active, this means, also without access to the underlying storage */
	private volatile AtomicBoolean _cacheActive;
	/** true if the cache is currently preloading the values */
	private volatile boolean _isReseting; 
	/**
	 * Number of current users of the cache, incremented e.g. by
	 * {@link #incrementAndCheckActive()} and decremented after the access is finished.
	 */
	private volatile AtomicInteger _cacheUseCounter;
	
	/**
	 * C'tor that sets the cache inactive.
	 * 
	 * @param riskItemStorageCacheName
	 *        The unique name of the cache.
	 */
	protected AbstractRiskItemStorageCache(String riskItemStorageCacheName) {
		_riskItemStorageCacheName = riskItemStorageCacheName;
		// _cacheActive must exist before setCacheActive runs, because that method dereferences it
		// and logs the cache name, so the name is assigned first too.
		_cacheActive = new AtomicBoolean(false);
		setCacheActive(false);
		setReseting(false);
		_cacheUseCounter = new AtomicInteger(0);
	}
	
	/**
	 * Returns the related {@link AbstractRiskItemStorage} that this cache is caching the data from.
	 * 
	 * @return The related {@link AbstractRiskItemStorage}.
	 */
	protected abstract AbstractRiskItemStorage getStorage();
	
	/**
	 * Checks if the given {@link Wrapper} is supported by this cache.
	 * 
	 * @param aWrapper
	 *        The {@link Wrapper} to check.
	 * @return True if the given {@link Wrapper} instance is supported by this cache.
	 */
	protected abstract boolean supportsWrapper(Wrapper aWrapper);
	
	/**
	 * Method from {@link UpdateListener} interface.
	 * 
	 * We require that the cache is preloaded and active, this means, also without access to the
	 * underlying storage. We will not use an incomplete cache.
	 */
	@Override
	public void notifyUpdate(KnowledgeBase sender, UpdateEvent anEvent) {
		try {
			// The counter is raised before the active check, so initCache waits until this event
			// has been processed before it swaps the maps. The finally block lowers it again even
			// when the update fails.
			_cacheUseCounter.getAndIncrement();
			if (isCacheActive()) {
				// Created and updated keys are merged into one set, so an object that appears in
				// both lists is reloaded only once.
				Set<ObjectKey> theKeys = new HashSet<>(anEvent.getCreatedObjectKeys());
				theKeys.addAll(anEvent.getUpdatedObjectKeys());
				// Updates are applied before deletions. removeItems does nothing here unless a
				// subclass overrides it.
				updateCache(theKeys);
				removeItems(anEvent.getDeletedObjectKeys());
			}
		} catch (Throwable e) {
			throw asRuntime(e);
		}  finally {
			_cacheUseCounter.getAndDecrement();
		}
	}

	/**
	 * Returns the cached ratings of the given {@link RiskItem}, grouped by rating key.
	 */
	public Map<RiskItemRatingKey, Set<RiskItemRating>> getKeyRatingsMap(RiskItem anItem) {
		try {
			// The increment happens inside the try, so the decrement in finally stays balanced
			// even when checkActive throws.
			incrementAndCheckActive();
			// Returns the live concurrent map, not a copy, or null when the item has no cached
			// ratings. A null item is looked up under NO_ITEM.
			return riskItemCache.get(getID(anItem));
		} catch (Throwable e) {
			throw asRuntime(e);
		} finally {
			_cacheUseCounter.getAndDecrement();
		}
	}
	
	/**
	 * Runtime exceptions pass through unchanged. Checked exceptions and Errors are wrapped in a
	 * RuntimeException.
	 */
	private RuntimeException asRuntime(Throwable e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new RuntimeException(e);
	}

	/**
	 * Returns the cached ratings for the given key, grouped by holder ID. Missing keys are
	 * preloaded first.
	 */
	public Map<TLID, Set<RiskItemRating>> getIDRatingsMap(RiskItemRatingKey aKey) {
		try {
			incrementAndCheckActive();
			Map<TLID, Set<RiskItemRating>> theMap = kpiHolderCache.get(aKey);
			if (theMap == null) {
				// A miss loads the key from storage. The second lookup only finds something if
				// aKey equals the key built by getKPIHolderCacheKey, or if preload registered aKey
				// itself because nothing was found. Otherwise null is returned.
				preload(aKey);
				theMap = kpiHolderCache.get(aKey);
			}
			return theMap;
		} catch (Throwable e) {
			throw asRuntime(e);
		} finally {
			_cacheUseCounter.getAndDecrement();
		}
	}
	
	/** Registers a use of the cache and checks that the cache is active. */
	private void incrementAndCheckActive() {
		_cacheUseCounter.getAndIncrement();
		checkActive();
	}
	
	/**
	 * Method for clearCache. Waits until the cache is no longer used and creates empty caches.
	 */
	private final void initCache() {
		try {
			// Polls every 2 seconds until no reader, writer or listener call holds the cache. Any
			// exception, including an interrupt, ends the wait and the maps are replaced anyway.
			while(0 < _cacheUseCounter.get()) {
				Logger.info("Wait " + DebugHelper.toDuration(2000L) + " to clear the cache " + getRiskItemStorageCacheName() + ", since it is still used. counter: " + _cacheUseCounter + ".", this);
				Thread.sleep(2000L);
			}
		} catch (InterruptedException exc) {
			// stop waiting, but keep the interrupt for the caller
			Thread.currentThread().interrupt();
		} catch (Exception exc) {
			// stop waiting
		}
		// New maps are created instead of clearing the old ones, so a caller still holding an old
		// inner map keeps its previous contents.
		riskItemCache = new ConcurrentHashMap<>();
		kpiHolderCache = new ConcurrentHashMap<>();
	}
	
	/**
	 * Returns the IDs of all cached risk items with ratings for one of the given holders.
	 */
	public Collection<TLID> getRelevantRiskItemIDs(Collection<? extends RiskItemVersionHolder> someOrders) {
		try {
			incrementAndCheckActive();
			Set<TLID> theItemIDs = new HashSet<>();
			TLID[] theOrderIDs = AbstractWrapper.idArray(someOrders);
			// Cost is the number of rating keys times the number of holders. Ratings without a
			// holder match are ignored.
			for (ConcurrentMap<TLID, Set<RiskItemRating>> theMap : kpiHolderCache.values()) {
				for (TLID theHolder : theOrderIDs) {
					Set<RiskItemRating> theRatings = theMap.get(theHolder);
					if (!CollectionUtil.isEmptyOrNull(theRatings)) {
						for (RiskItemRating theRating : theRatings) {
							theItemIDs.add(theRating.getRiskItemID());
						}
					}
				}
			}
			return theItemIDs;
		} catch (Throwable e) {
			throw asRuntime(e);
		} finally {
			_cacheUseCounter.getAndDecrement();
		}
	}
	
	/**
	 * Fails for every access while the cache is inactive, including the whole time between
	 * clearCache and the end of preloadCache during a reset.
	 */
	protected void checkActive() {
		if(!isCacheActive()) {
			String message = ("Access to cache " + getRiskItemStorageCacheName() + "while not active (rebuild or deactivated)");
			Logger.error(message, this);
			throw new RuntimeException(message);
		}
	}
	
	/**
	 * Reads the ratings of the given {@link RiskItem} in the given {@link Revision} directly from
	 * the storage.
	 */
	protected Map<RiskItemRatingKey, Set<RiskItemRating>> getEntriesDirect(RiskItem anItem, Revision aRev) {
		Map<RiskItemRatingKey, Set<RiskItemRating>> theMap = new ConcurrentHashMap<>();
		DefaultRiskItemRatingKey theKey = getRiskItemRevisionKey(anItem, aRev);
		Collection<RiskItemRating> theEntries = getStorage().getRiskItemRatings(theKey);
		for (RiskItemRating theRating : theEntries) {
			MapUtil.addObjectToSet(theMap, theRating.asRiskItemRatingKey(), theRating);
		}
		return theMap;
	}
		
	/**
	 * Search key for the given {@link RiskItem} according to the given {@link Revision}.
	 */
	protected DefaultRiskItemRatingKey getRiskItemRevisionKey(RiskItem anItem, Revision aRev) {
		// Restricts only the item and revision. KPI and holders stay null, so ratings of all KPIs
		// are read.
		return new DefaultRiskItemRatingKey(null, null, Collections.<RiskItem> singleton(anItem), aRev);
	}

	/**
	 * Creates a new map that is filled with the values for the given arguments.
	 * The map depicts possible relations between {@link RiskItem}s and {@link AssignedGoal}s
	 * related to a given {@link RiskItemRatingKey} for a given {@link RiskItem}.
	 * 
	 * @param aGoalKey
	 *        The rating key of the current goal.
	 * @param anID
	 *        The current ID of the {@link RiskItem}.
	 */
	protected ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>> createRiskItemCache(RiskItemRatingKey aGoalKey, TLID anID) {
		ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>> theMap = new ConcurrentHashMap<>();
		theMap.put(aGoalKey, getValues(aGoalKey, anID));
		return theMap;
	}

	/**
	 * Gets the storage values within the underlying persistent storage.
	 */
	protected Set<RiskItemRating> getValues(RiskItemRatingKey aGoalKey, TLID anID) {
		RiskItemStorageEntry theKey = createStorageKey(anID);
		// A null goal key leaves the KPI unset, so ratings of all KPIs for the ID are read. A null ID
		// reads all items.
		theKey.setKPI(aGoalKey == null ? null : aGoalKey.getKPI());
		List<StorageTuple> theValues = getStorage().getTuplesFor(theKey);
		Set<RiskItemRating> theTuples = new HashSet<>(theValues.size());
		for (StorageTuple theTuple : theValues) {
			RiskItemStorageEntry theEntry = (RiskItemStorageEntry) theTuple;
			RiskStorageValuesTuple theValue = theEntry.getStorageValue();
			// Tuples without a value, with a null-flagged value or without a KPI are dropped. An
			// empty set means nothing usable was stored.
			if (theValue != null && !(theValue.isValNull()) && theEntry.getKPI() != null) {
				theTuples.add(convertEntry2Rating(theEntry));
			}
		}
		return theTuples;
	}
	
	protected RiskItemRating convertEntry2Rating(RiskItemStorageEntry anEntry) {
		return new DefaultRiskItemRating(anEntry);
	}
	
	/**
	 * Returns the {@link KnowledgeBase} to use.
	 * @return The {@link KnowledgeBase} to use.
	 */
	protected KnowledgeBase getKnowledgeBase() {
		return KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
	}
	
	/**
	 * Updates this cache for the given objects.
	 * 
	 * @param someKeys the keys corresponding to the created AND modified objects since last processing
	 */
	protected void updateCache(Set<ObjectKey> someKeys) {
		for (ObjectKey theKey : someKeys) {
			// Unsupported and unresolvable keys yield null, which matches none of the branches
			// below and is skipped.
			Wrapper theWrapper = getWrapper(theKey);
			// RiskItem is tested before RiskItemHolder, so a wrapper that is both is treated as an
			// item.
			if (theWrapper instanceof RiskItem) {
				updateRiskItem((RiskItem) theWrapper);
			} else if (theWrapper instanceof RiskItemHolder) {
				updateRiskItemHolder((RiskItemHolder) theWrapper);
			} else if (theWrapper instanceof AssignedGoal) {
				// reload the values for the rating key of the goal
				DefaultRiskItemRatingKey ratingKey = (DefaultRiskItemRatingKey) ((AssignedGoal) theWrapper).getRiskItemRatingKey();
				// The goal's key object is changed in place. Without the holder restriction, an
				// empty result is registered under a key that does not depend on holders.
				ratingKey.setAssignedGoalHolders(null);
				preload(ratingKey);
			} else if (theWrapper instanceof TaskResult) {
				handleTaskResult((TaskResult) theWrapper);
			}
		}
	}
	
	/**
	 * Hook for subclasses; the base class ignores task results.
	 */
	protected void handleTaskResult(TaskResult aTaskWrapper) {
		// To be overridden in specific sub-classes.
	}
	
	/**
	 * Clears the Cache and loads it again from scratch.
	 * 
	 * @param aCaller
	 *        The object that asked for resetting the cache.
	 */
	public void resetCache(Object aCaller) {
		Logger.info("Object: '" + aCaller + "' is asking to reset the cache '" + getRiskItemStorageCacheName() + "'.", this);
		resetCache();
	}
	
	/**
	 * Clears the cache to prepare it loading from scratch. If the cache is currently resetting,
	 * it is not cleared.
	 * 
	 * @param aCaller
	 *        The object that asked for clearning the cache.
	 */
	public void clearCache(Object aCaller) {
		// While a reset is preloading, clearing would discard the values being loaded, so the
		// request is only logged.
		if (!isReseting()) {
			Logger.info("Clear the cache '" + getRiskItemStorageCacheName() + "'. Caller: '" + aCaller
							+ "'. Cache status before clearing: " + getCacheInfo() , this);
			clearCache();
			Logger.info("Cache '" + getRiskItemStorageCacheName() + "' cleared. Caller: '" + aCaller
							+ "'. Cache status after clearing: " + getCacheInfo() , this);
		} else {
			Logger.info("Cache '" + getRiskItemStorageCacheName() + "' is preloading and will not be cleared. Caller: '" + aCaller + "'.", this);
		}
	}
	
	/**
	 * Clears the cache to prepare it loading from scratch.
	 */
	protected void clearCache() {
		// The cache is deactivated first so new accesses fail in checkActive instead of raising
		// the counter that initCache is waiting on.
		setCacheActive(false);
		initCache();
	}
	
	/**
	 * Resets the cache by marking as inactive, recreating an empty cache data
	 * structure and triggering a preloading.
	 */
	protected final void resetCache() {
		// The flag is cleared in finally, so a failing preload does not block later resets. The
		// cache then stays inactive.
		if (!isReseting()) {
			setReseting(true);
			try {
				Logger.info("Reset the cache '" + getRiskItemStorageCacheName() + "'. Cache status before reset: "
								+ getCacheInfo(), this);
				clearCache();
				preloadCache();
			} finally {
				setReseting(false);
			}

		} else {
			Logger.info("Cache '" + getRiskItemStorageCacheName() + "' is preloading and will not be reseted.", this);
		}
	}
	
	public String getCacheInfo () {
		// -1 reports the sizes as unknown when the cache is inactive or a map is missing.
		int riskItemEntriesSize = -1;
		int kpiHolderEntriesSize = -1;
		try {
			// Counted like a normal access so a concurrent clear waits until the sizes are read.
			this._cacheUseCounter.getAndIncrement();
			if (isCacheActive()) {
				if (null != riskItemCache) {
					riskItemEntriesSize = riskItemCache.size();
				}
				if (null != kpiHolderCache) {
					kpiHolderEntriesSize = kpiHolderCache.size();
				}
			}
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		} finally {
			this._cacheUseCounter.getAndDecrement();
		}
		return "Cache name: '" + getRiskItemStorageCacheName() + "': riskItemCache: '" + riskItemEntriesSize
				+ "' entries, KpiHolderCache: '" + kpiHolderEntriesSize + "',  active: " + isCacheActive()
				+ ", isReseting: " + isReseting()
				+ ", counter: " + this._cacheUseCounter.get();
	}

	protected void removeItems(Set<ObjectKey> aKeys) {
		// Do nothing
	}
	
	protected void updateRiskItemHolder(RiskItemHolder aHolder) {
		// Do nothing. To be overridden in specific sub-classes.
	}

	protected void updateRiskItem(RiskItem anItem) {
		// The fresh map is registered under the ID before the loop, because updateRiskItemCache
		// fills whatever map it finds there. Readers may meanwhile see it partly filled.
		TLID theID = getID(anItem);
		ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>> theNew = new ConcurrentHashMap<>();
		ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>> theOld = riskItemCache.put(theID, theNew);
		// A null goal key reads the ratings of every KPI for this item.
		for (RiskItemRating theEntry : getValues(null, theID)) {
			RiskItemRatingKey theKey = theEntry.asRiskItemRatingKey();
			// reset prefetched values
			((DefaultRiskItemRatingKey) theKey).setAssignedGoalHolders(null);
			((DefaultRiskItemRatingKey) theKey).setRiskItems(null);
			// update cache 
			updateRiskItemCache(theID, theKey, theEntry); // fills theNew
		}
		// Old ratings are taken out of the holder cache and new ones put in, so both maps describe
		// the same ratings.
		updateHolderCache(anItem, theOld, theNew);
	}

	/**
	 * Only rating keys already present in kpiHolderCache are adjusted. Keys that were never loaded
	 * are loaded on their first getIDRatingsMap call. Removal and addition depend on the equality
	 * of ratings, and a mismatch is only logged.
	 */
	protected void updateHolderCache(RiskItem anItem, Map<RiskItemRatingKey, Set<RiskItemRating>> anOld,
			Map<RiskItemRatingKey, Set<RiskItemRating>> aNew) {
		if (anOld != null) {
			for (Map.Entry<RiskItemRatingKey, Set<RiskItemRating>> theMapEntry : anOld.entrySet()) {
				Map<TLID, Set<RiskItemRating>> theMap = kpiHolderCache.get(theMapEntry.getKey());
				if (theMap != null) {
					for (RiskItemRating theEntry : theMapEntry.getValue()) {
						Set<RiskItemRating> theList = theMap.get(theEntry.getAssignedGoalHolderID());
						if (theList != null && !theList.remove(theEntry)) {
							Logger.warn("Failed to remove values from holder cache for " + anItem, this);
						}
					}
				}
			}
		}
		for (Map.Entry<RiskItemRatingKey, Set<RiskItemRating>> theMapEntry : aNew.entrySet()) {
			Map<TLID, Set<RiskItemRating>> theMap = kpiHolderCache.get(theMapEntry.getKey());
			if (theMap != null) {
				for (RiskItemRating theEntry : theMapEntry.getValue()) {
					TLID theKey = theEntry.getAssignedGoalHolderID();
					Set<RiskItemRating> theList = theMap.get(theKey);
					if (theList == null) {
						theList = ConcurrentHashMap.newKeySet();
						theMap.put(theKey, theList);
					}
					if (!theList.add(theEntry)) {
						Logger.warn("Failed to add values to holder cache for " + anItem, this);
					}
				}
			}
		}
	}
	
	/**
	 * Creates a storage key used to read or write the data in the {@link AbstractRiskItemStorage}.
	 * 
	 * @param aRiskItemID
	 *        The current ID of the {@link RiskItem}.
	 * @return A valid storage key.
	 */
	protected RiskItemStorageEntry createStorageKey(Object aRiskItemID) {
		RiskItemStorageEntry theKey = new RiskItemStorageEntry();
		// With a null ID the item dimension stays unset, so the key matches ratings of all items.
		if (aRiskItemID != null) {
			theKey.setIdentifier(theKey.getRiskItemIndex(), aRiskItemID);
		}
		return theKey;
	}
	
	protected Wrapper getWrapper(ObjectKey aKey) {
		Wrapper theWrapper;
		try {
			// Only knowledge objects are resolved. Failed lookups count as irrelevant objects, not
			// errors.
			if(aKey.getObjectType().isSubtypeOf("KnowledgeObject")) {
				theWrapper = WrapperFactory.getWrapper(aKey.getObjectName(), aKey.getObjectType().getName());
			} else {
				theWrapper = null;
			}
		} catch(Exception ex) {
			// part of logic
			theWrapper = null;
		}
		// supportsWrapper is also called with null and must return false for it.
		return supportsWrapper(theWrapper) ? theWrapper : null;
	}
	
	/**
	 * Preloads the values of this cache to have them ready to use. After preloading
	 * all objects, the listener behavior will be activated.
	 */
	protected final void preloadCache() {
		// Order matters: all KPIs are loaded, then the listener is registered, and only then is
		// the cache activated. notifyUpdate ignores events until the cache is active.
		String theName = getStorage().getName();
        long theOverallStart = System.currentTimeMillis();

        for (AbstractKPIndicator theKPI : getPreloadKPIs()) {
        	long theStart = System.currentTimeMillis();
            Logger.info("Preloading " + theName + " values for '" + theKPI.getName() + "'...", this);
            preload(createPreloadKey(theKPI));
            long theEnd = System.currentTimeMillis();
            // Only KPIs taking longer than 5000 ms get their own timing line.
            if (theEnd - theStart > 5000) {
                Logger.info("Preloading " + theName + " values for " + theKPI.getName() + " lasts "
                         + DebugHelper.toDuration(theEnd - theStart), this);
            }
        }

        // register listener for updates, after cache is initialized.
        getKnowledgeBase().addUpdateListener(this);
        long theOverallEnd = System.currentTimeMillis();
        setCacheActive(true);
        Logger.info("The cache '" + getRiskItemStorageCacheName() + "' has been preloaded in " + DebugHelper.toDuration(theOverallEnd - theOverallStart) + ". Cache status after preload: " + getCacheInfo(), this);
	}
	
	protected RiskItemRatingKey createPreloadKey(AbstractKPIndicator aKPI) {
		// Selects all ratings of one KPI in the current revision, for all items and holders.
		return new DefaultRiskItemRatingKey(aKPI, null, null, Revision.CURRENT);
	}
	
	/**
     * Returns all indicators whose values must be preloaded from the database into the cache.
     * 
     * @return the numeric or qualitative indicators below the root category
     */
    protected Collection<AbstractKPIndicator> getPreloadKPIs() {
    	FilteredVisitor theVisitor = new FilteredVisitor(new Filter<Object>() {
			@Override
			public boolean accept(Object anObject) {
				if (anObject instanceof AbstractKPIndicator) {
					AbstractKPIndicator theKPI = (AbstractKPIndicator) anObject;
					// Only numeric or qualitative indicators are preloaded; all other visited
					// nodes are skipped.
					return theKPI.isNumeric() || theKPI.isQualitative();
				}
				return false;
			}
		});
    	TraversalFactory.traverse(KPFactory.getRootCategory(), theVisitor, 2);
        return CollectionUtil.dynamicCastView(AbstractKPIndicator.class, theVisitor.getResult());
    }
	
    /**
     * Preloads the cache with values matching the given {@link RiskItemRatingKey}.
     * 
     * @param aGoalKey
     * 		  The {@link RiskItemRatingKey} to specify which values to preload.
     */
	private void preload(RiskItemRatingKey aGoalKey) {
		// A null ID reads the ratings of all items for the KPI. Each rating goes into both the
		// item cache and the holder cache.
		Set<RiskItemRating> theValues = getValues(aGoalKey, null); 
		if (!CollectionUtil.isEmptyOrNull(theValues)) {
			for (RiskItemRating theEntry : theValues) {
				// Ratings without an item are filed under NO_ITEM.
				TLID theRPMID = getID(theEntry.getRiskItem()); 
				TLID theHolderID = theEntry.getAssignedGoalHolderID();
				updateRiskItemCache(theRPMID, getRiskItemCacheKey(theEntry), theEntry);
				updateKPIHolderCache(theHolderID, getKPIHolderCacheKey(theEntry), theEntry);
			}
		} else {
			Map<TLID, Set<RiskItemRating>> theMap = kpiHolderCache.get(aGoalKey);
			// to remember known value entries
			if (theMap == null) {
				// An empty map marks the key as known, so getIDRatingsMap does not reload a KPI
				// without values on every call.
				kpiHolderCache.put(aGoalKey, new ConcurrentHashMap<TLID, Set<RiskItemRating>>());
			}
		}
	}
	
	/**
	 * Cache complete entries.
	 */
	protected RiskItemRatingKey getRiskItemCacheKey (RiskItemRating anEntry) {
		// Holders, items and revision are dropped, so all ratings of one KPI share one bucket. For
		// example, ratings of KPI A for holders 1 and 2 both land under (A, CURRENT).
		return new DefaultRiskItemRatingKey(anEntry.getKPI(), null, null, Revision.CURRENT);
	}
	
	/**
	 * Cache only holder related entries
	 */
	protected RiskItemRatingKey getKPIHolderCacheKey(RiskItemRating anEntry) {
		// Same shape as the item cache key. updateHolderCache relies on both producing equal keys.
		return new DefaultRiskItemRatingKey(anEntry.getKPI(), null, null, Revision.CURRENT);
	}

	/**
	 * Puts a given value to cache with the given {@link RiskItemRatingKey} and for the given
	 * {@link RiskItem} ID.
	 * 
	 * @param anID
	 *        The current ID of the {@link RiskItem}.
	 * @param aKey
	 *        The current {@link RiskItemRatingKey}.
	 * @param anEntry
	 *        The rating to add.
	 */
	protected void updateRiskItemCache (Object anID, RiskItemRatingKey aKey, RiskItemRating anEntry) {
		ConcurrentMap<RiskItemRatingKey, Set<RiskItemRating>> theMap = riskItemCache.get(anID);
		// Creates the per-item map on first use.
		if (theMap == null) {
			theMap = new ConcurrentHashMap<RiskItemRatingKey, Set<RiskItemRating>>();
			riskItemCache.put(anID, theMap);
		}
		theMap.computeIfAbsent(aKey, theKey -> ConcurrentHashMap.newKeySet()).add(anEntry);
	}

	/**
	 * Puts a given value to cache with the given {@link RiskItemRatingKey} and for the given
	 * assigned goal holder ID.
	 * 
	 * @param anID
	 *        The current ID of the assigned goal holder.
	 * @param aKey
	 *        The current {@link RiskItemRatingKey}.
	 * @param anEntry
	 *        The rating to add.
	 */
	protected void updateKPIHolderCache (TLID anID, RiskItemRatingKey aKey, RiskItemRating anEntry) {
		ConcurrentMap<TLID, Set<RiskItemRating>> theMap = kpiHolderCache.get(aKey);
		if (theMap == null) {
			theMap = new ConcurrentHashMap<TLID, Set<RiskItemRating>>();
			kpiHolderCache.put(aKey, theMap);
		}
		theMap.computeIfAbsent(anID, theID -> ConcurrentHashMap.newKeySet()).add(anEntry);
	}
	
	public static TLID getID(Wrapper aWrapper) {
		// Null maps to NO_ITEM, so it can be used as a map key.
		return aWrapper != null ? KBUtils.getWrappedObjectName(aWrapper) : AbstractRiskItemStorage.NO_ITEM;
	}
	
	/**
	 * Getter for the unique name of the cache.
	 * 
	 * @return The unique name of the cache.
	 */
	public String getRiskItemStorageCacheName() {
		return _riskItemStorageCacheName;
	}
	
	/**
	 * Indicates whether this {@link AbstractRiskItemStorageCache} is active or not.
	 * 
	 * @return Whether {@link AbstractRiskItemStorageCache} is active.
	 */
	public boolean isCacheActive() {
		return _cacheActive.get();
	}
	
	/**
	 * Sets this {@link AbstractRiskItemStorageCache} active or inactive.
	 * 
	 * @param cacheActive
	 *        Whether {@link AbstractRiskItemStorageCache} should be active.
	 */
	protected final void setCacheActive(boolean cacheActive) {
		_cacheActive.set(cacheActive); 
		// The status is read back after setting, so the log shows the stored value.
		String cacheStatus = _cacheActive.get() ? "active" : "inactive";
		Logger.info("The cache " + getRiskItemStorageCacheName() + " is now " + cacheStatus, this);
	}
	
	/**
	 * Indicates whether this {@link AbstractRiskItemStorageCache} is currently reseting itself.
	 * 
	 * @return Whether this {@link AbstractRiskItemStorageCache} is currently reseting itself.
	 */
	private boolean isReseting() {
		return _isReseting;
	}
	
	/**
	 * Sets this {@link AbstractRiskItemStorageCache} to be currently reseting itself.
	 * 
	 * @param isReseting
	 *        Indicates whether this {@link AbstractRiskItemStorageCache} is currently reseting
	 *        itself.
	 */
	private void setReseting(boolean isReseting) {
		_isReseting = isReseting;
	}
}
