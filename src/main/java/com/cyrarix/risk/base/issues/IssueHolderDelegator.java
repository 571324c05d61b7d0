package com.cyrarix.risk.base.issues;

import com.cyrarix.knowledge.objects.AssociationQuery;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.AbstractHolderDelegator;

import java.util.List;

/**
 * Holds the issues of a {@link IssueHolder} through its "hasIssue" association.
 */
public class IssueHolderDelegator extends AbstractHolderDelegator<Issue> {

	/**
	 * The association from a holder to its issues.
	 */
	public static final String ASSOCIATION = "hasIssue";

	/**
	 * Navigates from holders to their issues.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY = AssociationQuery.outgoing(ASSOCIATION);

	/**
	 * Navigates from issues to their holders.
	 */
	public static final AssociationQuery ASSOCIATION_QUERY_REVERSE = AssociationQuery.incoming(ASSOCIATION);

	/**
	 * Creates a delegator for the given holder.
	 */
	public IssueHolderDelegator(Wrapper aHolder) {
		super(aHolder, ASSOCIATION);
	}

	/**
	 * The issues of the holder.
	 */
	public List<Issue> getIssues() {
		return getItems();
	}

	/**
	 * Adds the given issue; false if it is held already.
	 */
	public boolean addIssue(Issue aIssue) {
		return addItem(aIssue);
	}
}
