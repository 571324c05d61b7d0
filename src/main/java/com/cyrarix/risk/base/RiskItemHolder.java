package com.cyrarix.risk.base;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.util.error.TopLogicException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * An object holding {@link RiskItem}s. Items are holders, too (a risk holds its activities).
 * The holder keeps its items in {@link #getDelegators()}, which implement the other methods.
 */
public interface RiskItemHolder extends Wrapper {

	/**
	 * The delegators of the items this holder holds, one per kind.
	 */
	List<? extends AbstractHolderDelegator<?>> getDelegators();

	/**
	 * A new set of the items of the given type ("Risk", "Goal", "Issue", "Activity"; all types
	 * for <code>null</code>) held by this holder or, recursively, by the items it holds.
	 */
	default Set<RiskItem> getAllRiskItems(String koType) {
		return AbstractHolderDelegator.getAllRiskItems(this, koType);
	}

	/**
	 * The items of the given type (all types for <code>null</code>) this holder holds directly.
	 */
	default Collection<? extends RiskItem> getDirectRiskItems(String koType) {
		return AbstractHolderDelegator.getDirectRiskItems(getDelegators(), koType);
	}

	/**
	 * Whether this holder is the only holder of the given item.
	 */
	default boolean isOnlyHolder(RiskItem anItem) {
		return anItem.getHolders().equals(Collections.singletonList(this));
	}

	/**
	 * Moves the given item from this holder to the given one.
	 *
	 * @return Whether the item was moved; false if this holder does not hold it or the target
	 *         cannot hold it.
	 */
	default boolean moveRiskItem(RiskItem anItem, RiskItemHolder aTarget) {
		return AbstractHolderDelegator.moveRiskItem(this, anItem, aTarget);
	}

	/**
	 * Removes the given item from this holder. An activity is only unlinked; any other item is
	 * deleted once no holder is left.
	 *
	 * @return Whether the item was deleted; false when it was only unlinked.
	 * @throws IllegalArgumentException If this holder does not hold the item.
	 */
	default boolean removeRiskItem(RiskItem anItem) throws IllegalArgumentException, TopLogicException {
		return AbstractHolderDelegator.removeRiskItem(getDelegators(), anItem);
	}

	/**
	 * The version holder this holder belongs to.
	 */
	RiskItemVersionHolder getRiskItemVersionHolder();
}
