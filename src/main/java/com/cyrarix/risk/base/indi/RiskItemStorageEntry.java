package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.TupleFactory;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.db.StorageTuple;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.risks.DefaultRiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRating;

/**
 * Key and values of one rating in an {@link AbstractRiskItemStorage}: the IDs of the element (the
 * assigned goal holder), the risk item and the KPI. Unset coordinates are the wildcard
 * {@link AbstractRiskItemStorage#ALL}.
 */
public class RiskItemStorageEntry extends StorageTuple implements DimensionalKey {

	private Revision revision;

	/**
	 * Creates an entry with all coordinates unset.
	 */
	public RiskItemStorageEntry() {
		super(AbstractRiskItemStorage.DIMENSIONS.length);
	}

	/**
	 * Creates the entry of the given rating, with its values if it has a number.
	 */
	public RiskItemStorageEntry(RiskItemRating aRating) {
		this();
		this.setCoordinate(AbstractRiskItemStorage.ELEMENT_INDEX, aRating.getAssignedGoalHolderID());
		this.setCoordinate(AbstractRiskItemStorage.RISK_ITEM_INDEX, aRating.getRiskItemID());
		this.setCoordinate(AbstractRiskItemStorage.INDICATOR_INDEX, aRating.getKPIID());
		this.revision = aRating.getRevision();
		if (aRating instanceof DefaultRiskItemRating && ((DefaultRiskItemRating) aRating).getValue() != null) {
			DefaultRiskItemRating theRating = (DefaultRiskItemRating) aRating;
			this.setStorageValue(new RiskStorageValuesTuple(theRating.getValue(), theRating.getComment()));
		}
	}

	/**
	 * The KPI of this entry, <code>null</code> if unset.
	 */
	public AbstractKPIndicator getKPI() {
		Object theID = this.getIdentifier(AbstractRiskItemStorage.INDICATOR_INDEX);
		return theID instanceof TLID ? (AbstractKPIndicator) WrapperFactory.getWrapper((TLID) theID) : null;
	}

	/**
	 * Sets the KPI; <code>null</code> unsets it.
	 */
	public void setKPI(AbstractKPIndicator aKPI) {
		this.setCoordinate(AbstractRiskItemStorage.INDICATOR_INDEX, aKPI);
	}

	/**
	 * Sets the rated item; <code>null</code> unsets it.
	 */
	public void setRiskItem(RiskItem anItem) {
		this.setCoordinate(AbstractRiskItemStorage.RISK_ITEM_INDEX, anItem);
	}

	/**
	 * Sets the item coordinate to {@link AbstractRiskItemStorage#NO_ITEM}.
	 */
	public void setNoRiskItem() {
		this.setIdentifier(AbstractRiskItemStorage.RISK_ITEM_INDEX, AbstractRiskItemStorage.NO_ITEM);
	}

	/**
	 * Sets the rating element (the assigned goal holder); <code>null</code> unsets it.
	 */
	public void setElement(RiskItemHolder aHolder) {
		this.setCoordinate(AbstractRiskItemStorage.ELEMENT_INDEX, aHolder);
	}

	/**
	 * The index of the risk item coordinate.
	 */
	public int getRiskItemIndex() {
		return AbstractRiskItemStorage.RISK_ITEM_INDEX;
	}

	@Override
	public RiskStorageValuesTuple getStorageValue() {
		return (RiskStorageValuesTuple) super.getStorageValue();
	}

	@Override
	public Revision getRevision() {
		return this.revision;
	}

	/**
	 * Sets the revision to read in.
	 */
	public void setRevision(Revision aRevision) {
		this.revision = aRevision;
	}

	@Override
	public int compareTo(TupleFactory.Tuple aTuple) {
		return TupleFactory.compare(this, aTuple);
	}

	private void setCoordinate(int anIndex, Object anObject) {
		Object theID = anObject instanceof Wrapper ? KBUtils.getWrappedObjectName((Wrapper) anObject) : anObject;
		this.setIdentifier(anIndex, theID != null ? theID : AbstractRiskItemStorage.ALL);
	}
}
