/*
 * Holds one rating of a risk item for a KPI by an assigned goal holder in one revision, either
 * filled through the setters or read from a storage entry. Each of the three parts is kept as an
 * object and as an ID. The setters fill both, the entry constructor fills only the IDs, and the
 * getters return the object when set or else resolve the ID through the wrapper factory. The
 * single stored number serves both views: as an amount in the KPI's unit, or converted into a list
 * element. Equality and hashing look only at IDs, revision and the stored fields, never at
 * resolved objects.
 */
package com.cyrarix.risk.base.risks;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.indi.AbstractRiskItemStorage;
import com.cyrarix.risk.base.indi.RiskItemStorageEntry;
import com.cyrarix.risk.base.indi.RiskStorageValuesTuple;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.AssignedGoalValueImpl;
import com.cyrarix.risk.base.kpi.NumericKPI;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.risk.layout.kpi.RiskItemRatingAccessor;

import java.util.Collections;
import java.util.Objects;

/**
 * A rating to fill and store, or read from a {@link RiskItemStorageEntry}. Its parts are kept by
 * ID; parts not set as objects are resolved from their IDs. A qualitative value is stored as the
 * number {@link RiskItemRatingAccessor#convertQualitativeValue(FastListElement)} gives.
 */
public class DefaultRiskItemRating implements QuantitativeRiskItemRating, QualitativeRiskItemRating {

	private AbstractKPIndicator kpi;

	private RiskItem item;

	private AssignedGoalHolder holder;

	private TLID kpiID;

	private TLID itemID;

	private TLID holderID;

	private Revision revision = Revision.CURRENT;

	private Double value;

	private String comment;

	/**
	 * Creates an empty rating of the current revision.
	 */
	public DefaultRiskItemRating() {
		// to be filled
	}

	/**
	 * Creates the rating the given entry holds.
	 */
	public DefaultRiskItemRating(RiskItemStorageEntry anEntry) {
		// Coordinates that are not TLIDs become null, so the matching getters then return null.
		this.holderID = id(anEntry.getIdentifier(AbstractRiskItemStorage.ELEMENT_INDEX));
		this.itemID = id(anEntry.getIdentifier(AbstractRiskItemStorage.RISK_ITEM_INDEX));
		this.kpiID = id(anEntry.getIdentifier(AbstractRiskItemStorage.INDICATOR_INDEX));
		// A null revision in the entry keeps the default current revision.
		if (anEntry.getRevision() != null) {
			this.revision = anEntry.getRevision();
		}
		RiskStorageValuesTuple theValues = anEntry.getStorageValue();
		// Without storage values, value and comment stay null, so both the quantitative and the
		// qualitative view return null.
		if (theValues != null) {
			this.value = theValues.getValue();
			this.comment = theValues.getString();
		}
	}

	@Override
	public AbstractKPIndicator getKPI() {
		// When only the ID is known, the lookup runs on every call because the result is not
		// stored back into the field.
		return this.kpi != null ? this.kpi : (AbstractKPIndicator) resolve(this.kpiID);
	}

	/**
	 * @see #getKPI()
	 */
	public void setKPI(AbstractKPIndicator aKPI) {
		this.kpi = aKPI;
		this.kpiID = KBUtils.getWrappedObjectName(aKPI);
	}

	@Override
	public RiskItem getRiskItem() {
		return this.item != null ? this.item : (RiskItem) resolve(this.itemID);
	}

	/**
	 * @see #getRiskItem()
	 */
	public void setRiskItem(RiskItem anItem) {
		this.item = anItem;
		this.itemID = KBUtils.getWrappedObjectName(anItem);
	}

	@Override
	public AssignedGoalHolder getAssignedGoalHolder() {
		return this.holder != null ? this.holder : (AssignedGoalHolder) resolve(this.holderID);
	}

	/**
	 * @see #getAssignedGoalHolder()
	 */
	public void setAssignedGoalHolder(AssignedGoalHolder aHolder) {
		this.holder = aHolder;
		// The cast requires the holder to be a Wrapper; any other non-null holder throws a
		// ClassCastException.
		this.holderID = KBUtils.getWrappedObjectName((Wrapper) aHolder);
	}

	@Override
	public Revision getRevision() {
		return this.revision;
	}

	@Override
	public TLID getRiskItemID() {
		return this.itemID;
	}

	@Override
	public TLID getKPIID() {
		return this.kpiID;
	}

	@Override
	public TLID getAssignedGoalHolderID() {
		return this.holderID;
	}

	/**
	 * The stored number, <code>null</code> if there is none.
	 */
	public Double getValue() {
		return this.value;
	}

	/**
	 * @see #getValue()
	 */
	public void setValue(Double aValue) {
		this.value = aValue;
	}

	/**
	 * The comment of the rating.
	 */
	public String getComment() {
		return this.comment;
	}

	/**
	 * @see #getComment()
	 */
	public void setComment(String aComment) {
		this.comment = aComment;
	}

	/**
	 * The number, in the unit of the KPI if it is a {@link NumericKPI}.
	 */
	@Override
	public Amount getQuantitativeValue() {
		if (this.value == null) {
			return null;
		}
		AbstractKPIndicator theKPI = this.getKPI();
		// A KPI that is not numeric, or cannot be resolved, gives an amount with a null unit; for
		// example, a value of 3.5 on a qualitative KPI becomes 3.5 with no unit.
		return AssignedGoalValueImpl.newAmount(this.value, theKPI instanceof NumericKPI ? ((NumericKPI) theKPI).getUnit() : null);
	}

	@Override
	public FastListElement getQualitativeValue() {
		return this.value != null ? RiskItemRatingAccessor.convertToQualitativeValue(this.value) : null;
	}

	@Override
	public RiskItemRatingKey asRiskItemRatingKey() {
		RiskItem theItem = this.getRiskItem();
		AssignedGoalHolder theHolder = this.getAssignedGoalHolder();
		// A missing holder becomes null, which the key treats as selecting all holders. A missing
		// item becomes an empty list, which the key treats as selecting ratings that rate no item.
		return new DefaultRiskItemRatingKey(this.getKPI(), theHolder != null ? Collections.singletonList(theHolder) : null,
			theItem != null ? Collections.singletonList(theItem) : Collections.<RiskItem> emptyList(), this.revision);
	}

	@Override
	public boolean equals(Object anObject) {
		if (!(anObject instanceof DefaultRiskItemRating)) {
			return false;
		}
		DefaultRiskItemRating theOther = (DefaultRiskItemRating) anObject;
		// Because IDs are compared rather than objects, a rating filled through the setters equals
		// one read from storage when their IDs, revision, value and comment match.
		return Objects.equals(this.kpiID, theOther.kpiID) && Objects.equals(this.itemID, theOther.itemID)
			&& Objects.equals(this.holderID, theOther.holderID) && Objects.equals(this.revision, theOther.revision)
			&& Objects.equals(this.value, theOther.value) && Objects.equals(this.comment, theOther.comment);
	}

	@Override
	public int hashCode() {
		// Revision and comment are left out of the hash. Equal ratings still hash alike, since the
		// hashed fields are a subset of the compared ones.
		return Objects.hash(this.kpiID, this.itemID, this.holderID, this.value);
	}

	@Override
	public String toString() {
		return "Rating of " + this.itemID + " for KPI " + this.kpiID + " by " + this.holderID + ": " + this.value
			+ (this.comment != null ? " (" + this.comment + ")" : "");
	}

	/**
	 * Entry identifiers arrive as plain objects; anything other than a TLID, including null, maps
	 * to null.
	 */
	private static TLID id(Object aCoordinate) {
		return aCoordinate instanceof TLID ? (TLID) aCoordinate : null;
	}

	/**
	 * The object of the given ID, <code>null</code> for none.
	 */
	protected Wrapper resolve(TLID anID) {
		// A null ID yields null without calling the wrapper factory.
		return anID != null ? WrapperFactory.getWrapper(anID) : null;
	}
}
