package com.cyrarix.risk.layout.goal;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.goals.TLGoal;
import com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler;
import com.cyrarix.risk.util.RiskUtil;
import com.cyrarix.util.Utils;

import java.util.Date;
import java.util.Map;

/**
 * Command handler to create new goals; a goal created on a goal becomes its sub goal.
 */
public class NewGoalCommandHandler extends AbstractCreateRiskItemCommandHandler {

	/** Command identifier. */
	public static final String COMMAND = "newGoal";

	/**
	 * Creates a {@link NewGoalCommandHandler} from configuration.
	 */
	public NewGoalCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
		super(context, config);
	}

	/**
	 * Creates the goal of the values "name", "datePlanned" and "responsible" in the given model
	 * and sends the "created" event.
	 */
	@Override
	public Wrapper createNewObject(Map<String, Object> someValues, Wrapper aModel) {
		Goal theParent = (aModel instanceof Goal) ? (Goal) aModel : null;
		Goal theGoal = createGoal(aModel, (String) someValues.get("name"), (Date) someValues.get("datePlanned"), theParent,
			(PersonContact) Utils.resolveCollection(someValues.get("responsible")));
		if (theGoal != null) {
			sendEvent(theGoal);
		}
		return theGoal;
	}

	/**
	 * Additionally saves the closing date and calculation date of the new item.
	 */
	@Override
	protected boolean saveMetaAttributes(Map<String, Object> someValues, Wrapper anAttributed) {
		boolean result = super.saveMetaAttributes(someValues, anAttributed);
		result |= RiskUtil.saveNewRiskItemAdditionalMetaAttributes(someValues, (AbstractRiskItem) anAttributed);
		return result;
	}

	/**
	 * Creates a new goal.
	 * 
	 * @param aModel
	 *        The holder of the goal; for a sub goal the parent goal.
	 * @param aName
	 *        The name of the goal.
	 * @param aDate
	 *        The planned date of the goal.
	 * @param theParentGoal
	 *        The goal the new goal is a sub goal of, <code>null</code> for none. The goal is then
	 *        held by the parent's version holder.
	 * @param aResponsible
	 *        The person responsible for the goal.
	 * @return The new goal, <code>null</code> if something went wrong.
	 */
	public Goal createGoal(Object aModel, String aName, Date aDate, Goal theParentGoal, PersonContact aResponsible) {
		try {
			RiskItemHolder theHolder =
				(theParentGoal != null) ? theParentGoal.getRiskItemVersionHolder() : (RiskItemHolder) aModel;
			ValueProvider theProvider = new MapValueProvider();
			theProvider.setValue("name", aName);
			theProvider.setValue("datePlanned", aDate);
			theProvider.setValue("responsible", aResponsible);
			Goal theGoal = (Goal) RiskItemFactory.getInstance().createObject(theHolder, "Goal", theProvider);
			if (theParentGoal != null) {
				((TLGoal) theParentGoal).addSubGoal(theGoal);
			}
			if (theHolder instanceof AbstractWrapper) {
				((AbstractWrapper) theHolder).touch();
			}
			return theGoal;
		} catch (Exception ex) {
			Logger.error("Failed to create goal named '" + aName + "'!", ex, this);
			return null;
		}
	}
}
