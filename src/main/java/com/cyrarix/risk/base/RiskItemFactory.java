package com.cyrarix.risk.base;

import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.model.TLClass;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.activities.ActivityHolderDelegator;
import com.cyrarix.risk.base.goals.GoalHolder;
import com.cyrarix.risk.base.goals.GoalHolderDelegator;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.base.issues.IssueHolderDelegator;
import com.cyrarix.risk.base.risks.RiskHolder;
import com.cyrarix.risk.base.risks.RiskHolderDelegator;

/**
 * Creates risk items ("Risk", "Goal", "Issue", "Activity") in their holders.
 */
public class RiskItemFactory {

	private static final RiskItemFactory INSTANCE = new RiskItemFactory();

	/**
	 * The single instance.
	 */
	public static RiskItemFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The model type of the given item type, e.g. "riskItem.risk" for "Risk".
	 */
	public TLClass getMetaElementByWrapperType(String aType) {
		return MetaElementFactory.getInstance().getGlobalMetaElement("riskItem." + aType.toLowerCase());
	}

	/**
	 * Creates an item of the given type held by the given holder: {@link #createItem(RiskItemHolder,
	 * String, ValueProvider)}, then the holder's add method of that type adds it.
	 *
	 * @throws IllegalArgumentException If the holder cannot hold items of that type.
	 */
	public Object createObject(RiskItemHolder aHolder, String aType, ValueProvider someValues) {
		RiskItem theItem = createItem(aHolder, aType, someValues);
		AbstractHolderDelegator.addRiskItem(aHolder, theItem);
		return theItem;
	}

	/**
	 * Creates an item of the given type for the given holder, which is still to add it. The new
	 * item is its own original and gets the given values.
	 *
	 * @throws IllegalArgumentException If the holder cannot hold items of that type.
	 */
	public RiskItem createItem(RiskItemHolder aHolder, String aType, ValueProvider someValues) {
		getAssociation(aHolder, aType);
		KnowledgeObject theKO = aHolder.tHandle().getKnowledgeBase().createKnowledgeObject(getMetaElementByWrapperType(aType));
		RiskItem theItem = (RiskItem) WrapperFactory.getWrapper(theKO);
		theItem.setValue("originalID", theItem.tIdLocal());
		for (String theName : someValues.getAttributeNames()) {
			theItem.setValue(theName, someValues.getValue(theName));
		}
		return theItem;
	}

	private static String getAssociation(RiskItemHolder aHolder, String aType) {
		switch (aType) {
			case "Risk":
				return check(aHolder instanceof RiskHolder, aHolder, aType, RiskHolderDelegator.ASSOCIATION);
			case "Goal":
				return check(aHolder instanceof GoalHolder, aHolder, aType, GoalHolderDelegator.ASSOCIATION);
			case "Issue":
				return check(aHolder instanceof IssueHolder, aHolder, aType, IssueHolderDelegator.ASSOCIATION);
			case "Activity":
				return check(aHolder instanceof ActivityHolder, aHolder, aType, ActivityHolderDelegator.ASSOCIATION);
			default:
				throw new IllegalArgumentException("No risk item type " + aType);
		}
	}

	private static String check(boolean holds, RiskItemHolder aHolder, String aType, String anAssociation) {
		if (!holds) {
			throw new IllegalArgumentException(aHolder.getName() + " cannot hold a " + aType);
		}
		return anAssociation;
	}
}
