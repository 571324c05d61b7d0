/*
 * Database storage of goal ratings, looked up by name in the storage registry. It accepts only
 * RiskItemStorageEntry keys and values, and builds new entries that carry no identifier.
 */
package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.db.DBStorageRegistry;
import com.cyrarix.perf.db.StorageTuple;

import java.sql.SQLException;

public class GoalItemStorage extends AbstractRiskItemStorage {

	public static final String STORAGE_NAME = "goalItems";

	public GoalItemStorage(InstantiationContext aContext, RiskItemStorageConfig aConfig)
			throws SQLException, ConfigurationException {
		super(aContext, aConfig);
	}
	
	@Override
	protected boolean correctIndicator(DimensionalKey aKey, StorageTuple aValue) {
		// Both the key and the value must be RiskItemStorageEntry instances; any other pairing is
		// rejected.
		return (aKey instanceof RiskItemStorageEntry && aValue instanceof RiskItemStorageEntry);
	}

	protected StorageTuple createKeyValueTuple(TLID anIdentifier) {
		assert (null == anIdentifier) : "GoalItemStorage does not support autoIdentifier";
		return new RiskItemStorageEntry();
	}

	public static AbstractRiskItemStorage getInstance() {
		// Returns null when the storage registry module is inactive, so callers such as the cache
		// must cope with a missing storage.
		if(DBStorageRegistry.Module.INSTANCE.isActive()) {
			return (AbstractRiskItemStorage) DBStorageRegistry.getInstance().getStorage(GoalItemStorage.STORAGE_NAME);
		}
		return null;
	}
}
