/*
 * Search vector that matches stored ratings by an operator and value for one indicator. It also
 * acts as a dimensional key in which only the indicator dimension is set.
 */
package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.TupleFactory;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.util.AbstractSearchVector;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;

public abstract class KPSearchVector extends AbstractSearchVector implements DimensionalKey {

	private AbstractKPIndicator indicator;

	private Revision revision;

	private TLID[] ids;

	public KPSearchVector(String anOperator, Number aValue, AbstractKPIndicator indicator) {
		super(anOperator, aValue);
		this.indicator = indicator;
	}

	public AbstractKPIndicator getIndicator() {
		return indicator;
	}

	@Override
	public TLID[] asVector() {
		// Built on the first call and cached, so each later call returns the same array instance.
		if (ids == null) {
			// Sized to the storage dimensions. Only the indicator dimension gets the indicator ID;
			// all other dimensions stay null.
			ids = new TLID[AbstractRiskItemStorage.DIMENSIONS.length];
			ids[AbstractRiskItemStorage.INDICATOR_INDEX] = KBUtils.getWrappedObjectName(indicator);
		}
		return ids;
	}

	@Override
	public Revision getRevision() {
		// Null until setRevision is called.
		return revision;
	}

	public void setRevision(Revision aRevision) {
		this.revision = aRevision;
	}

	@Override
	public int compareTo(TupleFactory.Tuple aTuple) {
		// Ordering is delegated to TupleFactory.compare, so this vector sorts against stored
		// tuples like any other tuple.
		return TupleFactory.compare(this, aTuple);
	}
	
}
