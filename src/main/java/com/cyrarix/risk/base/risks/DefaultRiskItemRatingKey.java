package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

/**
 * Mutable {@link RiskItemRatingKey}. Keys are equal when KPI, revision and the sets of items and
 * holders are, so they serve as map keys of the caches. The revision defaults to
 * {@link Revision#CURRENT}.
 */
public class DefaultRiskItemRatingKey implements RiskItemRatingKey {

	private AbstractKPIndicator kpi;

	private Collection<? extends AssignedGoalHolder> holders;

	private Collection<? extends RiskItem> items;

	private Revision revision = Revision.CURRENT;

	/**
	 * Creates a key selecting all ratings of the current revision.
	 */
	public DefaultRiskItemRatingKey() {
		// all parts open
	}

	/**
	 * Creates a key of the given parts; <code>null</code> parts select all, a <code>null</code>
	 * revision is the current one.
	 */
	public DefaultRiskItemRatingKey(AbstractKPIndicator aKPI, Collection<? extends AssignedGoalHolder> someHolders,
			Collection<? extends RiskItem> someItems, Revision aRevision) {
		this.kpi = aKPI;
		this.holders = someHolders;
		this.items = someItems;
		this.setRevision(aRevision);
	}

	/**
	 * Creates a copy of the given key.
	 */
	public DefaultRiskItemRatingKey(RiskItemRatingKey aKey) {
		this(aKey.getKPI(), aKey.getAssignedGoalHolders(), aKey.getRiskItems(), aKey.getRevision());
	}

	@Override
	public AbstractKPIndicator getKPI() {
		return this.kpi;
	}

	/**
	 * @see #getKPI()
	 */
	public void setKPI(AbstractKPIndicator aKPI) {
		this.kpi = aKPI;
	}

	@Override
	public Collection<? extends RiskItem> getRiskItems() {
		return this.items;
	}

	/**
	 * @see #getRiskItems()
	 */
	public void setRiskItems(Collection<? extends RiskItem> someItems) {
		this.items = someItems;
	}

	@Override
	public Collection<? extends AssignedGoalHolder> getAssignedGoalHolders() {
		return this.holders;
	}

	/**
	 * @see #getAssignedGoalHolders()
	 */
	public void setAssignedGoalHolders(Collection<? extends AssignedGoalHolder> someHolders) {
		this.holders = someHolders;
	}

	@Override
	public Revision getRevision() {
		return this.revision;
	}

	/**
	 * Sets the revision; <code>null</code> is the current one.
	 */
	public void setRevision(Revision aRevision) {
		this.revision = aRevision != null ? aRevision : Revision.CURRENT;
	}

	/**
	 * An empty collection of items selects the ratings that rate no item.
	 */
	@Override
	public boolean isNoRiskItem() {
		return this.items != null && this.items.isEmpty();
	}

	@Override
	public boolean equals(Object anObject) {
		if (!(anObject instanceof DefaultRiskItemRatingKey)) {
			return false;
		}
		DefaultRiskItemRatingKey theOther = (DefaultRiskItemRatingKey) anObject;
		return Objects.equals(this.kpi, theOther.kpi) && Objects.equals(this.revision, theOther.revision)
			&& Objects.equals(asSet(this.holders), asSet(theOther.holders)) && Objects.equals(asSet(this.items), asSet(theOther.items));
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.kpi, this.revision, asSet(this.holders), asSet(this.items));
	}

	@Override
	public String toString() {
		return "(kpi " + this.kpi + ", holders " + this.holders + ", items " + this.items + ", " + this.revision + ")";
	}

	private static HashSet<Object> asSet(Collection<?> someObjects) {
		return someObjects != null ? new HashSet<>(someObjects) : null;
	}
}
