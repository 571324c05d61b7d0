package com.cyrarix.risk.base;

import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;

import java.util.List;

/**
 * A risk, goal, issue or activity: an item of the risk management held by one or more
 * {@link RiskItemHolder}s.
 */
public interface RiskItem extends Wrapper {

	/**
	 * The holders that hold this item directly.
	 */
	List<RiskItemHolder> getHolders();

	/**
	 * The version holder this item belongs to, found through its holders; <code>null</code> for
	 * an item no holder holds.
	 */
	RiskItemVersionHolder getRiskItemVersionHolder();

	/**
	 * The ID of the version this item belongs to, "CURRENT" for the current version.
	 */
	String getVersionId();

	/**
	 * Whether the item is closed or dismissed.
	 */
	boolean isFinalState();

	/**
	 * Whether the item is dismissed.
	 */
	boolean isDismissed();

	/**
	 * Whether the item is scheduled for the calculation.
	 */
	boolean isScheduledForCalculation();

	/**
	 * Schedules the item for the calculation or takes it off.
	 */
	void setScheduledForCalculation(boolean scheduled);

	/**
	 * The knowledge base of this item.
	 */
	KnowledgeBase getKnowledgeBase();

	/**
	 * A new item of the same type with the same values, held by no holder and keeping the
	 * "originalID" of this item.
	 */
	Object clone();
}
