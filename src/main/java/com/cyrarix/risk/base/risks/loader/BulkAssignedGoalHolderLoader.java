/*
 * Loads assigned-goal holders by ID in bulk through the base class's cache, in the given revision,
 * and keeps only wrappers that are AssignedGoalHolders.
 */
package com.cyrarix.risk.base.risks.loader;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

/**
 * Bulk loader of {@link AssignedGoalHolder}s.
 */
public class BulkAssignedGoalHolderLoader<W extends Wrapper> extends AbstractBulkWrapperLoader<W> {

	/**
	 * Creates a loader reading in the given revision.
	 */
	public BulkAssignedGoalHolderLoader(Revision aRevision) {
		super(aRevision);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected W load(TLID anID) {
		Wrapper theWrapper = WrapperFactory.getWrapper(anID);
		// Any other wrapper gives null, which the base class leaves out of its map.
		return theWrapper instanceof AssignedGoalHolder ? (W) theWrapper : null;
	}
}
