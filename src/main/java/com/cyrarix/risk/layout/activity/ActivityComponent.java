package com.cyrarix.risk.layout.activity;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.layout.AbstractRiskItemComponent;
import com.cyrarix.risk.layout.AbstractRiskItemDeleteCommandHandler;
import com.cyrarix.tool.boundsec.BoundCommandGroup;
import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;

import java.lang.invoke.MethodHandles;
import java.util.Map;
import java.util.Set;

/**
 * {@link LayoutComponent} for showing/editing/adding a activity.
 * 
 * Defines a command "apply" and a command "delete" to handle the "Save" of changes of the
 * {@link #getActivity() model} and its deletion.
 */
public class ActivityComponent extends AbstractRiskItemComponent {

	/**
	 * The nested Config hides the Config type inherited from AbstractRiskItemComponent.
	 */
	@SuppressWarnings("hiding")
	public interface Config extends AbstractRiskItemComponent.Config {

		/** {@link MethodHandles.Lookup} for config implementations. */
		MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

		/**
		 * Command id for updating the {@link ActivityComponent}s' values and storing them in the
		 * model.
		 */
		@StringDefault(ApplyActivityCommandHandler.COMMAND)
		String getApplyCommand();

		/**
		 * Default id of the command that deletes the shown activity.
		 */
		@StringDefault(DeleteActivityCommandHandler.COMMAND)
		String getDeleteCommand();

		/**
		 * By default the component is shown even without a model.
		 */
		@BooleanDefault(true)
		boolean getShowNoModel();

		/** Additionally necessary for creating new {@link Activity}s. */
		@Override
		default void addAdditionalCommandGroups(Set<? super BoundCommandGroup> additionalGroups) {
			// The inherited groups are kept, and CREATE is added so new activities can be created
			// from here.
			AbstractRiskItemComponent.Config.super.addAdditionalCommandGroups(additionalGroups);
			additionalGroups.add(SimpleBoundCommandGroup.CREATE);
		}

	}

	/** Maximum title length. */
	public static final int TITLE_LENGTH = 40;

	/**
	 * Must match the key read as the planned date in NewActivityCommandHandler.createNewObject.
	 */
	public static final String PARAMETER_DATE = "datePlanned";

	/**
	 * Must match the key read as the name in NewActivityCommandHandler.createNewObject.
	 */
	public static final String PARAMETER_NAME = "name";

	/**
	 * Returned by getCreateButtonCmd as the command of the create button.
	 */
	protected static final String OPEN_CREATE_NEW_DIALOG_CMD = "openNewActivityDialog";

	/**
	 * Handler for {@link ActivityComponent}s' commands.
	 */
	public static class ApplyActivityCommandHandler extends ApplyRiskItemCommandHandler {

		/** The name of the {@link AbstractApplyCommandHandler}. */
		public static final String COMMAND = "applyActivity";

		/**
		 * Created from configuration.
		 * 
		 * @param context
		 *        the {@link InstantiationContext} in which this
		 *        {@link ApplyActivityCommandHandler} was created.
		 * @param config
		 *        this {@link ApplyActivityCommandHandler}'s configuration
		 */
		public ApplyActivityCommandHandler(InstantiationContext context, AbstractApplyCommandHandler.Config config) {
			super(context, config);
		}
	}

	/**
	 * Implementation of {@link AbstractDeleteCommandHandler} to delete {@link Activity}s.
	 */
	public static class DeleteActivityCommandHandler extends AbstractRiskItemDeleteCommandHandler {

		/** Name of this command. */
		public static final String COMMAND = "deleteActivity";

		/**
		 * Creates a {@link DeleteActivityCommandHandler} from configuration.
		 * 
		 * @param context
		 *        The context for instantiation.
		 * @param config
		 *        The configuration object.
		 */
		public DeleteActivityCommandHandler(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
			super(context, config);
		}

		/**
		 * @see #deleteRiskItem(RiskItem)
		 */
		@Override
		protected void doDeleteObject(LayoutComponent component, Object model, Map<String, Object> arguments) {
			// Anything other than an Activity, null included, fails instead of being deleted.
			if (!(model instanceof Activity)) {
				throw failCannotDelete();
			}

			deleteRiskItem((Activity) model);
		}
	}

	/**
	 * @see AbstractRiskItemComponent#AbstractRiskItemComponent(InstantiationContext, Config)
	 */
	public ActivityComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	/**
	 * The name of the meta element of activities.
	 */
	protected String getMetaElementName() {
		return "riskItem.activity";
	}

	@Override
	protected String getCreateButtonCmd() {
		return OPEN_CREATE_NEW_DIALOG_CMD;
	}

	/**
	 * @return the {@link Activity} in this {@link ActivityComponent}, if any is being set.
	 */
	public Activity getActivity() {
		// A null model gives null. Any model that is not an Activity fails with
		// ClassCastException.
		return (Activity) getModel();
	}

	/**
	 * @return <code>true</code> if the <code>anObject</code> parameter is a {@link Activity} else
	 *         <code>false</code>.
	 */
	protected boolean supportsInternalModelNonNull(Object anObject) {
		return anObject instanceof Activity;

	}

}
