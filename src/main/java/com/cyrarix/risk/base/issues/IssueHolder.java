package com.cyrarix.risk.base.issues;

import com.cyrarix.risk.base.RiskItemHolder;

import java.util.Collection;

/**
 * A holder of issues.
 */
public interface IssueHolder extends RiskItemHolder {

	/**
	 * The issues this holder holds directly.
	 */
	Collection<? extends Issue> getIssues();

	/**
	 * Adds the given issue; false if it is held already.
	 */
	boolean addIssue(Issue aIssue);
}
