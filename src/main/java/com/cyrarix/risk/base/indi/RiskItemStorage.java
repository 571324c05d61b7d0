package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.db.DBStorageRegistry;
import com.cyrarix.perf.db.StorageTuple;

import java.sql.SQLException;

/**
 * The {@link AbstractRiskItemStorage} of the ratings of risk items that
 * {@link com.cyrarix.risk.base.risks.RiskItemRatingUtil} stores; the ratings of goal items are kept
 * in the {@link GoalItemStorage}.
 */
public class RiskItemStorage extends AbstractRiskItemStorage {

	/** Name of this storage in the {@link DBStorageRegistry}. */
	public static final String STORAGE_NAME = "riskItems";

	/**
	 * Creates the storage from its configuration.
	 */
	public RiskItemStorage(InstantiationContext aContext, RiskItemStorageConfig aConfig)
			throws SQLException, ConfigurationException {
		super(aContext, aConfig);
	}

	@Override
	protected boolean correctIndicator(DimensionalKey aKey, StorageTuple aValue) {
		return (aKey instanceof RiskItemStorageEntry && aValue instanceof RiskItemStorageEntry);
	}

	@Override
	protected StorageTuple createKeyValueTuple(TLID anIdentifier) {
		// Tuples are identified by their coordinates alone.
		assert (null == anIdentifier) : "RiskItemStorage does not support autoIdentifier";
		return new RiskItemStorageEntry();
	}

	/**
	 * The storage from the {@link DBStorageRegistry}, <code>null</code> while the registry is
	 * inactive.
	 */
	public static AbstractRiskItemStorage getInstance() {
		if (DBStorageRegistry.Module.INSTANCE.isActive()) {
			return (AbstractRiskItemStorage) DBStorageRegistry.getInstance().getStorage(RiskItemStorage.STORAGE_NAME);
		}
		return null;
	}
}
