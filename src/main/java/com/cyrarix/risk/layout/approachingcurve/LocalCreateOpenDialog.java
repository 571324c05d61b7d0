package com.cyrarix.risk.layout.approachingcurve;

import java.util.Collections;
import java.util.Map;

import com.cyrarix.base.locking.Lock;
import com.cyrarix.base.locking.LockService;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.layout.approachingcurve.create.CurveAssistantController;
import com.cyrarix.tool.boundsec.OpenModalDialogCommandHandler;

/**
 * Opens the create-curve assistant for a local curve of the {@link ApproachingCurveInfoRow} given
 * as argument <code>model</code>: the new curve takes the date type of the row's global curve.
 */
public class LocalCreateOpenDialog extends AbstractCurveCreateOpenDialog {

	/** Key of the error when the row has no global curve or already a local one. */
	public static final String CREATION_NOT_ALLOWED = "risk.curve.localCreate.notAllowed";

	private ApproachingCurveInfoRow row;

	/**
	 * Creates a {@link LocalCreateOpenDialog}.
	 */
	public LocalCreateOpenDialog(InstantiationContext context, OpenModalDialogCommandHandler.Config config) {
		super(context, config);
	}

	@Override
	protected String getCreationNotAllowedMsgKey() {
		return CREATION_NOT_ALLOWED;
	}

	@Override
	protected boolean allowCreation(LayoutComponent component, Map<String, Object> someArguments) {
		return row.getLocalCurve() == null && row.getCurve() != null && row.getCurve().tValid();
	}

	/**
	 * Locks the row given as argument <code>model</code>; called first, it keeps the row for the
	 * other hooks.
	 */
	@Override
	protected Lock getElementsToLock(LayoutComponent component, Map<String, Object> someArguments) {
		row = (ApproachingCurveInfoRow) someArguments.get("model");
		return LockService.getInstance().createLock("editValues", new Object[] { row });
	}

	/**
	 * Offers only the date type of the global curve.
	 */
	@Override
	protected void beforeOpenDialogHook() {
		getAssistentComponent().set(CurveAssistantController.ALLOWED_DATE_TYPES,
			Collections.singletonList(row.getCurve().getDateType()));
	}
}
