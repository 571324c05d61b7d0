package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.base.locking.Lock;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.layout.approachingcurve.create.CurveAssistantController;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.OpenModalDialogCommandHandler;
import com.cyrarix.tool.boundsec.SimpleOpenDialog;
import com.cyrarix.tool.boundsec.assistent.AbstractAssistentController;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;

import java.util.Map;

/**
 * Dialog that requires more then 1 context.
 * 
 */
public abstract class AbstractCurveCreateOpenDialog extends SimpleOpenDialog {

	/** Name for parameter holding multi token handler. */
	public static final String MULTI_TOKEN = "multiTokenHanler";
	/**
	 * These fields are state of the handler instance and are overwritten on every invocation.
	 */
	private Lock _lock;
	private CurveAssistantController _controller = null;
	private AssistentComponent _assistentComponent = null;

	/**
	 * Create a new AbstractCurveCreateOpenDialog from the given arguments.
	 * 
	 * @param context Context from where to build this command handler. Must not be <code>null</code>.
	 * @param config Configuration of this handler. Must not be <code>null</code>.
	 */
	public AbstractCurveCreateOpenDialog(InstantiationContext context, OpenModalDialogCommandHandler.Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
			Map<String, Object> someArguments) {

		LayoutComponent dialog = getDialog(aComponent, someArguments);
		LayoutComponent theComp = dialog.getComponentByName(getComponentName(someArguments));
		AbstractAssistentController controller = AssistentComponent.getAssistentController(theComp);
		// With any other controller, no tokens are taken and the dialog opens without a lock
		// handed to the assistant.
		if (controller instanceof CurveAssistantController) {
			_assistentComponent = ((CurveAssistantController) controller).getAssistentComponent();
			_controller = (CurveAssistantController) controller;

			acquireTokenContexts(aComponent, someArguments);
			// Tokens are already held at this point. If creation is refused, they are released and
			// the dialog is not opened.
			if (!allowCreation(aComponent, someArguments)) {
				releaseTokenContexts();
				_lock = null;
				return HandlerResult.error(getCreationNotAllowedMsgKey(), getClass());
			}

			beforeOpenDialogHook();

			// Ownership of the lock passes to the assistant component. Clearing the field
			// afterwards makes a later releaseTokenContexts call on this handler a no-op.
			_assistentComponent.set(CurveAssistantController.MULTI_TOKEN_HANDLER_PROPERTY, _lock);
			_lock = null;
		}
		return super.handleCommand(aContext, aComponent, model, someArguments);
	}

	/**
	 * Hook for subclasses that allows them to modify the assistent model behind
	 * {@link #getAssistentComponent()} before the assistent dialog is opened.
	 */
	protected void beforeOpenDialogHook() {
		// Add specific property values to assistent model.
	}

	/**
	 * The message key that is show, when {@link #allowCreation(LayoutComponent, Map)} returns <code>false</code>.
	 */
	protected abstract String getCreationNotAllowedMsgKey();

	/**
	 * Identifies whether executing this command handler should be allowed. Only if this method returns <code>true</code>,
	 * the assistent dialog is opened. Otherwise a simple error message is returned as {@link HandlerResult}. The error
	 * message is defined by {@link #getCreationNotAllowedMsgKey()}.
	 * 
	 * <p>
	 * This command handler must hold any necessary tokens when this method is called. So when depending objects (e.g.
	 * objects that are created in storeChanges(), but may not be created) are locked by this command handler, this
	 * method is a good candidate to check, if the created object is allowed to exist at all. If not, no assistent
	 * dialog should be shown.
	 * </p>
	 */
	protected abstract boolean allowCreation(LayoutComponent component, Map<String, Object> someArguments);

	/**
	 * {@link Lock} on all objects for which a token is required, e.g. all Models depending on the creation.
	 */
	protected abstract Lock getElementsToLock(LayoutComponent component, Map<String, Object> someArguments);

	/**
	 * Acquires token contexts for all Models passed into the dialog by subclasses in
	 * {@link #handleCommand(DisplayContext, LayoutComponent, Object, Map)}.
	 * 
	 * @param component
	 *        {@link LayoutComponent} used to determine the elements to lock.
	 * @param someArguments
	 *        Parameters passed to {@link #handleCommand(DisplayContext, LayoutComponent, Object, Map)}.
	 */
	protected void acquireTokenContexts(LayoutComponent component, Map<String, Object> someArguments) {
		releaseTokenContexts();

		if (_lock != null) {
			throw new IllegalStateException("Cannot use more than 1 token context at a time!");
		}
		Lock elementsToLock = getElementsToLock(component, someArguments);

		try {
			acquireTokenContexts(elementsToLock);
		} catch (RuntimeException e) {
			// If locking fails, the partly taken lock is released before the exception propagates.
			releaseTokenContexts();
			throw e;
		}
	}

	/**
	 * Releases all token contexts acquired in {@link #acquireTokenContexts(LayoutComponent, Map)}.
	 * 
	 * {@link #acquireTokenContexts(LayoutComponent, Map)} and {@link #releaseTokenContexts()} calls must be
	 * balanced.
	 */
	protected void releaseTokenContexts() {
		if (_lock != null) {
			// Unlocks at most once, because the field is cleared right after.
			_lock.unlock();
			_lock = null;
		}
	}

	private void acquireTokenContexts(Lock elementsToLock) {
		// Assigned before lock() so that releaseTokenContexts can unlock it if lock() throws.
		_lock = elementsToLock;
		_lock.lock();
	}

	/**
	 * {@link CurveAssistantController} calling the assistent
	 */
	public CurveAssistantController getController() {
		return _controller;
	}

	/**
	 * Getter for {@link AssistentComponent}
	 */
	public AssistentComponent getAssistentComponent() {
		return _assistentComponent;
	}

}
