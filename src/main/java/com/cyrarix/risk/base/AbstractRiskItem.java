/*
 * Wraps a knowledge object as a risk item that can also hold items, reading its state and
 * calculation flag from stored attributes. Holders are found by following incoming links of each
 * holder association type back to their sources, and the version holder and version ID come from
 * walking up through those holders. Cloning copies plain attribute values into a new object of the
 * same type and records the source's local ID as the clone's original unless one is already set.
 */
package com.cyrarix.risk.base;

import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.objects.LifecycleAttributes;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.risk.base.goals.GoalHolderDelegator;
import com.cyrarix.risk.base.issues.IssueHolderDelegator;
import com.cyrarix.risk.base.risks.RiskHolderDelegator;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The base of the four item types: state, calculation flag, holders, version and clone. Its
 * subclasses say which items they hold by {@link #getDelegators()}.
 */
public abstract class AbstractRiskItem extends AbstractWrapper implements RiskItem, RiskItemHolder {

	/**
	 * The associations from a holder to its items.
	 */
	private static final List<String> HOLDER_ASSOCIATIONS = Arrays.asList(RiskHolderDelegator.ASSOCIATION,
		GoalHolderDelegator.ASSOCIATION, IssueHolderDelegator.ASSOCIATION, ActivityHolderDelegator.ASSOCIATION);

	/**
	 * Create an item for the given knowledge object.
	 */
	protected AbstractRiskItem(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * The delegators of the items this item holds; none by default.
	 */
	public List<? extends AbstractHolderDelegator<?>> getDelegators() {
		// Subclasses that hold items override this; with the empty default, getDirectRiskItems
		// finds nothing, so a TLActivity holds no items.
		return Collections.emptyList();
	}

	/**
	 * The name of the closed state.
	 */
	public String getStateClosed() {
		return "riskItem.state.closed";
	}

	/**
	 * The name of the dismissed state.
	 */
	public String getStateDismissed() {
		return "riskItem.state.dismissed";
	}

	/**
	 * The state may be stored as one list element or as a collection of them; only the first
	 * element of a collection counts, and an empty collection or any other value gives null, which
	 * no state name equals.
	 */
	private String getStateName() {
		Object state = getValue("state");
		if (state instanceof Collection) {
			Iterator<?> it = ((Collection<?>) state).iterator();
			state = it.hasNext() ? it.next() : null;
		}
		return state instanceof FastListElement ? ((FastListElement) state).getName() : null;
	}

	@Override
	public boolean isFinalState() {
		String state = getStateName();
		// Calling equals on the constant keeps a null state from throwing; an item without a state
		// is not final.
		return getStateClosed().equals(state) || getStateDismissed().equals(state);
	}

	@Override
	public boolean isDismissed() {
		return getStateDismissed().equals(getStateName());
	}

	@Override
	public boolean isScheduledForCalculation() {
		// An unset flag reads as false instead of failing on null.
		return Boolean.TRUE.equals(getValue("scheduledForCalculation"));
	}

	@Override
	public void setScheduledForCalculation(boolean scheduled) {
		setValue("scheduledForCalculation", Boolean.valueOf(scheduled));
	}

	@Override
	public List<RiskItemHolder> getHolders() {
		List<RiskItemHolder> result = new ArrayList<>();
		for (String association : HOLDER_ASSOCIATIONS) {
			// Results follow the order of HOLDER_ASSOCIATIONS, and a holder linking this item
			// through two association types appears once per link.
			for (Iterator<KnowledgeAssociation> it = tHandle().getIncomingAssociations(association); it.hasNext();) {
				result.add((RiskItemHolder) WrapperFactory.getWrapper(it.next().getSourceObject()));
			}
		}
		return result;
	}

	@Override
	public RiskItemVersionHolder getRiskItemVersionHolder() {
		for (RiskItemHolder holder : getHolders()) {
			// The first direct holder that is a version holder, or reaches one through its own
			// holders, decides; each holder's chain is searched fully before the next direct
			// holder.
			RiskItemVersionHolder result = holder instanceof RiskItemVersionHolder ? (RiskItemVersionHolder) holder
				: holder.getRiskItemVersionHolder();
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Override
	public String getVersionId() {
		RiskItemVersionHolder holder = getRiskItemVersionHolder();
		// An item held by no holder has no version holder and so no version ID.
		return holder == null ? null : holder.getRiskItemVersionDescriptor().getID();
	}

	@Override
	public Object clone() {
		KnowledgeObject copy = getKnowledgeBase().createKnowledgeObject(tType());
		for (String name : getAllAttributeNames()) {
			Object value = getValue(name);
			if (value instanceof List) {
				// Associations are not copied; other lists are copied, not shared.
				if (((List<?>) value).stream().anyMatch(KnowledgeObject.class::isInstance)) {
					continue;
				}
				value = new ArrayList<>((List<?>) value);
			}
			// Skipping holder associations and lifecycle attributes leaves the clone held by no
			// holder and without the source's lifecycle values.
			if (!HOLDER_ASSOCIATIONS.contains(name) && !LifecycleAttributes.LSANAMES.contains(name)) {
				copy.setAttributeValue(name, value);
			}
		}
		// A source that is itself a copy already passed its originalID on above, so cloning a
		// clone of A still points to A.
		if (getValue("originalID") == null) {
			copy.setAttributeValue("originalID", tIdLocal());
		}
		return WrapperFactory.getWrapper(copy);
	}
}
