package com.cyrarix.risk.base.risks.loader;

import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;

/**
 * Bulk loader of KPIs of all kinds.
 */
public class BulkIndicatorLoader extends AbstractBulkIndicatorLoader<AbstractKPIndicator> {

	/**
	 * Creates a loader reading in the given revision.
	 */
	public BulkIndicatorLoader(Revision aRevision) {
		super(aRevision, AbstractKPIndicator.class);
	}
}
