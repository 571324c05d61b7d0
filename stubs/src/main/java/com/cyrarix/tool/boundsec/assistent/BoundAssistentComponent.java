/*
 * Stand-in for the absent host framework: an assistant dialog checked by the security of its opener.
 */
package com.cyrarix.tool.boundsec.assistent;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;

public class BoundAssistentComponent extends AssistentComponent {

	public BoundAssistentComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}
}
