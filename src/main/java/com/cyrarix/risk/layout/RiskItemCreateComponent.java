package com.cyrarix.risk.layout;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.element.meta.gui.CreateAttributedComponent;

/**
 * Create dialog of a {@link com.cyrarix.risk.base.RiskItem} of the configured type, held by the
 * dialog's model.
 */
public class RiskItemCreateComponent extends AbstractCreateRiskItemComponent {

	/**
	 * Creates a {@link RiskItemCreateComponent} from configuration.
	 */
	public RiskItemCreateComponent(InstantiationContext context, CreateAttributedComponent.Config config)
			throws ConfigurationException {
		super(context, config);
	}
}
