package com.cyrarix.risk.base.risks.loader;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.RiskItem;

import java.util.Set;

/**
 * Bulk loader of {@link RiskItem}s of the given types.
 */
public class BulkItemLoader extends AbstractBulkWrapperLoader<RiskItem> {

	private final String[] types;

	/**
	 * Creates a loader of items of the given types (tables).
	 * 
	 * @param someTypes
	 *        The types, <code>null</code> for all.
	 */
	public BulkItemLoader(Revision aRevision, Set<String> someTypes) {
		super(aRevision);
		this.types = someTypes != null ? someTypes.toArray(new String[0]) : new String[0];
	}

	@Override
	protected RiskItem load(TLID anID) {
		Wrapper theWrapper = WrapperFactory.getWrapper(anID, this.types);
		return theWrapper instanceof RiskItem ? (RiskItem) theWrapper : null;
	}
}
