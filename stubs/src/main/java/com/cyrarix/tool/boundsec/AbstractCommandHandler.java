/*
 * Stand-in for the absent host framework: the base of configured command handlers. A configured
 * "executability" rule applies besides the handler's own.
 */
package com.cyrarix.tool.boundsec;

import java.util.Map;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.execution.CombinedExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutableState;

public abstract class AbstractCommandHandler implements CommandHandler {

	public interface Config extends PolymorphicConfiguration<CommandHandler> {

		@Name("id")
		@Mandatory
		String getId();

		@Name("group")
		CommandGroupReference getGroup();

		@Name("executability")
		ExecutabilityRule getExecutability();
	}

	private final Config _config;

	private ExecutabilityRule _rule;

	public AbstractCommandHandler(InstantiationContext context, Config config) {
		_config = config;
	}

	/** The configuration of a handler of the given class and id. */
	public static Config createConfig(Class<? extends CommandHandler> type, String id) {
		try {
			return (Config) ConfigProxy.create(SimpleInstantiationContext.configType(type), Map.of("id", id, "class", type.getName()));
		} catch (ConfigurationException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	public static CommandHandler newInstance(Config config) {
		return SimpleInstantiationContext.CREATE_ALWAYS_FAIL_IMMEDIATELY.getInstance(config);
	}

	public static CommandHandler newInstance(Class<? extends CommandHandler> type, String id) {
		return newInstance(createConfig(type, id));
	}

	public Config getConfig() {
		return _config;
	}

	@Override
	public String getID() {
		return _config.getId();
	}

	public ResKey getDefaultI18NKey() {
		return ResKey.legacy(getID());
	}

	public ExecutabilityRule createExecutabilityRule() {
		return ExecutabilityRule.ALWAYS;
	}

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		if (_rule == null) {
			ExecutabilityRule configured = _config.getExecutability();
			_rule = configured == null ? createExecutabilityRule()
				: CombinedExecutabilityRule.combine(createExecutabilityRule(), configured);
		}
		return _rule.isExecutable(component, model, values);
	}
}
