package com.cyrarix.risk.base;

import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the items of one kind for a holder, through the holder's outgoing association of that
 * kind. The static methods implement {@link RiskItemHolder} for holders built of delegators.
 */
public abstract class AbstractHolderDelegator<T extends RiskItem> {

	private final Wrapper _holder;

	private final String _association;

	/**
	 * Creates a delegator for the given holder and association type.
	 */
	protected AbstractHolderDelegator(Wrapper holder, String association) {
		_holder = holder;
		_association = association;
	}

	/**
	 * The holder whose items this delegator holds.
	 */
	protected Wrapper getHolder() {
		return _holder;
	}

	/**
	 * The held items, in the order they were added.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getItems() {
		List<T> result = new ArrayList<>();
		for (Iterator<KnowledgeAssociation> it = _holder.tHandle().getOutgoingAssociations(_association); it.hasNext();) {
			result.add((T) WrapperFactory.getWrapper(it.next().getDestinationObject()));
		}
		return result;
	}

	/**
	 * Adds the given item; false if it is held already.
	 */
	public boolean addItem(T item) {
		if (getItems().contains(item)) {
			return false;
		}
		_holder.tHandle().getKnowledgeBase().createAssociation(_holder.tHandle(), item.tHandle(), _association);
		return true;
	}

	/**
	 * Removes the given item; false if it is not held.
	 */
	public boolean removeItem(RiskItem item) {
		for (Iterator<KnowledgeAssociation> it = _holder.tHandle().getOutgoingAssociations(_association); it.hasNext();) {
			KnowledgeAssociation link = it.next();
			if (link.getDestinationObject() == item.tHandle()) {
				link.delete();
				return true;
			}
		}
		return false;
	}

	/**
	 * The items of the given delegators whose table is the given type (all for <code>null</code>).
	 */
	public static Collection<RiskItem> getDirectRiskItems(List<? extends AbstractHolderDelegator<?>> delegators, String koType) {
		List<RiskItem> result = new ArrayList<>();
		for (AbstractHolderDelegator<?> delegator : delegators) {
			for (RiskItem item : delegator.getItems()) {
				if (koType == null || koType.equals(item.tTable().getName())) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * The items of the given type held by the holder or, recursively, by its items.
	 */
	public static Set<RiskItem> getAllRiskItems(RiskItemHolder holder, String koType) {
		Set<RiskItem> result = new HashSet<>();
		addAll(result, holder, koType, new HashSet<>());
		return result;
	}

	private static void addAll(Set<RiskItem> result, RiskItemHolder holder, String koType, Set<RiskItemHolder> seen) {
		if (!seen.add(holder)) {
			return;
		}
		for (RiskItem item : holder.getDirectRiskItems(null)) {
			if (koType == null || koType.equals(item.tTable().getName())) {
				result.add(item);
			}
			if (item instanceof RiskItemHolder) {
				addAll(result, (RiskItemHolder) item, koType, seen);
			}
		}
	}

	/**
	 * Adds the item to the holder through the holder interface of the item's kind.
	 *
	 * @return Whether the item was added; false if the holder cannot hold that kind or holds
	 *         the item already.
	 */
	public static boolean addRiskItem(RiskItemHolder holder, RiskItem item) {
		if (item instanceof Activity && holder instanceof ActivityHolder) {
			return ((ActivityHolder) holder).addActivity((Activity) item);
		} else if (item instanceof Issue && holder instanceof IssueHolder) {
			return ((IssueHolder) holder).addIssue((Issue) item);
		} else if (item instanceof Risk && holder instanceof RiskHolder) {
			return ((RiskHolder) holder).addRisk((Risk) item);
		} else if (item instanceof Goal && holder instanceof GoalHolder) {
			return ((GoalHolder) holder).addGoal((Goal) item);
		}
		return false;
	}

	/**
	 * Implements {@link RiskItemHolder#removeRiskItem(RiskItem)} for a holder of the given
	 * delegators.
	 */
	public static boolean removeRiskItem(List<? extends AbstractHolderDelegator<?>> delegators, RiskItem item) {
		boolean removed = false;
		for (AbstractHolderDelegator<?> delegator : delegators) {
			removed |= delegator.removeItem(item);
		}
		if (!removed) {
			throw new IllegalArgumentException(item.getName() + " is not held here.");
		}
		if (item instanceof Activity || !item.getHolders().isEmpty()) {
			return false;
		}
		return ((AbstractRiskItem) item).deleteKnowledgeObject();
	}

	/**
	 * Implements {@link RiskItemHolder#moveRiskItem(RiskItem, RiskItemHolder)} for the given
	 * holder: the item leaves it through the holder's own
	 * {@link RiskItemHolder#removeRiskItem(RiskItem)}, so an observed holder announces the removal.
	 */
	public static boolean moveRiskItem(RiskItemHolder holder, RiskItem item, RiskItemHolder target) {
		if (!holder.getDirectRiskItems(null).contains(item) || !addRiskItem(target, item)) {
			return false;
		}
		holder.removeRiskItem(item);
		return true;
	}
}
