package com.cyrarix.risk.layout.activity;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.contact.business.PersonContact;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler;
import com.cyrarix.risk.util.RiskUtil;
import com.cyrarix.tool.boundsec.HandlerResult;

import java.util.Date;
import java.util.Map;

/**
 * {@link CommandHandler} to add a new {@link Activity} to a selected {@link ActivityHolder}.
 */
public class NewActivityCommandHandler extends AbstractCreateRiskItemCommandHandler {

	public static final String COMMAND = "newActivity";

	/**
	 * Creates a new {@link NewActivityCommandHandler}.
	 */
	public NewActivityCommandHandler (InstantiationContext context, AbstractCreateCommandHandler.Config config) {
		super(context, config);
	}

	/** Creates a new {@link Activity} on the selected {@link ActivityHolder}.
	 *
	 * @see com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler#createNewObject(java.util.Map, com.cyrarix.knowledge.wrap.Wrapper)
	 */
	public Wrapper createNewObject(Map<String, Object> aMap, Wrapper aModel) {
		// The keys must match ActivityComponent.PARAMETER_DATE and PARAMETER_NAME. Missing keys
		// give null, and values of another type fail the cast.
		Date theDate = (Date) aMap.get("datePlanned");
		String theName = (String) aMap.get("name");
		Wrapper activity = createActivity((ActivityHolder) aModel, theDate, theName);
		// The event is sent only for a created risk item, so a null result is skipped.
		if (activity instanceof RiskItem) {
			sendEvent((RiskItem) activity);
		}

		return activity;
	}

	/**
	 * Creates a new {@link Activity} instance.
	 * 
	 * @param aHolder
	 *        The {@link ActivityHolder holder} of the created {@link Activity}.
	 * @param aName
	 *        The name of the new {@link Activity}
	 * @param aDate
	 *        The planned date of the new {@link Activity}.
	 * @param aContact
	 *        The responsible person of the new {@link Activity}.
	 * @param aDesc
	 *        The description of the new {@link Activity}.
	 *
	 * @return The created {@link Activity}.
	 */
	public Activity createActivity(ActivityHolder aHolder, String aName, Date aDate, PersonContact aContact, String aDesc) {
		// Note the order of date and name differs between the two overloads.
		Activity theActivity = createActivity(aHolder, aDate, aName);
		// Description and responsible person are set only if creation returned an activity.
		if (theActivity != null) {
			theActivity.setDescription(aDesc);
			theActivity.setResponsible(aContact);
		}
		return theActivity;
	}

	/**
	 * Creates a new {@link Activity} with the given planned date and name. 
	 *
	 * @see #createActivity(ActivityHolder, String, Date, PersonContact, String)
	 */
	public Activity createActivity(ActivityHolder aHolder, Date aDate, String aName) {
		ValueProvider theProvider = new MapValueProvider();
			theProvider.setValue("datePlanned", aDate);
			theProvider.setValue("name",        aName);
		Activity theActivity = (Activity) RiskItemFactory.getInstance().createObject(aHolder, "Activity", theProvider);
		// Only AbstractWrapper holders can be touched; other holders get no change notification.
		if (aHolder instanceof AbstractWrapper) {
			// Touch the activity holder to notify its listeners about the change.
			((AbstractWrapper) aHolder).touch();
		}
		return theActivity;
	}

	/** Additionally saves the attributes of a new risk item.
	 *
	 * @see com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler#saveMetaAttributes(java.util.Map, com.cyrarix.knowledge.wrap.Wrapper)
	 */
	@Override
	protected boolean saveMetaAttributes(Map<String, Object> someValues, Wrapper anAttributed) {
		boolean result = super.saveMetaAttributes(someValues, anAttributed);

		// Both saves always run, and the result is true if either one reports true.
		result |= RiskUtil.saveNewRiskItemAdditionalMetaAttributes(someValues, (AbstractRiskItem) anAttributed);

		return result;
	}

	/**
	 * @see com.cyrarix.layout.form.component.AbstractCommandHandler#handleCommand(DisplayContext,
	 *      LayoutComponent, Object, Map)
	 */
	@Override
	public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
			Map<String, Object> someArguments) {
		HandlerResult theResult = super.handleCommand(aContext, aComponent, model, someArguments);
		// The parent is refreshed only on success. Without a dialog parent, nothing is
		// invalidated.
		if (theResult.isSuccess()) {
			// Invalidate dialog parent to show the new activity.
			LayoutComponent theDialogParent = aComponent.getDialogParent();  
			if (theDialogParent != null) {
				theDialogParent.invalidate();
			}
		}

		return theResult;
	}

}
