package com.cyrarix.risk.base.risks;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractHolderDelegator;

import java.util.List;

/**
 * Holds the risks of a {@link RiskHolder} through its "hasRisk" association.
 */
public class RiskHolderDelegator extends AbstractHolderDelegator<Risk> {

	/**
	 * The association from a holder to its risks.
	 */
	public static final String ASSOCIATION = "hasRisk";

	/**
	 * Navigates from holders to their risks.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY = AssociationQuery.outgoing(ASSOCIATION);

	/**
	 * Navigates from risks to their holders.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY_REVERSE = AssociationQuery.incoming(ASSOCIATION);

	/**
	 * Creates a delegator for the given holder.
	 */
	public RiskHolderDelegator(Wrapper aHolder) {
		super(aHolder, ASSOCIATION);
	}

	/**
	 * The risks of the holder.
	 */
	public List<Risk> getRisks() {
		return getItems();
	}

	/**
	 * Adds the given risk; false if it is held already.
	 */
	public boolean addRisk(Risk aRisk) {
		return addItem(aRisk);
	}
}
