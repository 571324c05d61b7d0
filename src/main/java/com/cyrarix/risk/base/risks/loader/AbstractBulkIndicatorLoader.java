package com.cyrarix.risk.base.risks.loader;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;

/**
 * Bulk loader of the KPIs of the given kind.
 */
public abstract class AbstractBulkIndicatorLoader<T extends AbstractKPIndicator> extends AbstractBulkWrapperLoader<T> {

	private final Class<T> kind;

	/**
	 * Creates a loader of KPIs of the given kind.
	 */
	protected AbstractBulkIndicatorLoader(Revision aRevision, Class<T> aKind) {
		super(aRevision);
		this.kind = aKind;
	}

	@Override
	protected T load(TLID anID) {
		Wrapper theWrapper = WrapperFactory.getWrapper(anID);
		return this.kind.isInstance(theWrapper) ? this.kind.cast(theWrapper) : null;
	}
}
