/*
 * Base for handlers that create risk items: construction passes straight to the attributed-create
 * base, and the one addition, sendEvent, reports a new risk item to RiskUtil.
 */
package com.cyrarix.risk.layout;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.element.meta.gui.AbstractCreateAttributedCommandHandler;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.util.RiskUtil;

/**
 * Basis for {@link CommandHandler}s that create {@link RiskItem}s.
 *
 */
public abstract class AbstractCreateRiskItemCommandHandler extends AbstractCreateAttributedCommandHandler {

	/**
	 * Create a {@link AbstractCreateRiskItemCommandHandler}.
	 */
	public AbstractCreateRiskItemCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
		super(context, config);
	}

	public void sendEvent(RiskItem aRiskItem) {
		// The event name "created" is fixed here, so every caller of sendEvent sends the same
		// event kind.
		RiskUtil.sendEvent(aRiskItem, "created");
	}

}
