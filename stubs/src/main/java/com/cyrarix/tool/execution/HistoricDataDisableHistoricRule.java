/*
 * Stand-in for the absent host framework: disables a command on an old version of an object.
 */
package com.cyrarix.tool.execution;

import java.util.Map;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class HistoricDataDisableHistoricRule implements ExecutabilityRule {

	public static final HistoricDataDisableHistoricRule INSTANCE = new HistoricDataDisableHistoricRule();

	private static final ExecutableState HISTORIC = ExecutableState.createDisabledState(ResKey.legacy("tool.execution.historic"));

	@Override
	public ExecutableState isExecutable(LayoutComponent component, Object model, Map<String, Object> values) {
		return model instanceof Wrapper && !WrapperHistoryUtils.isCurrent((Wrapper) model) ? HISTORIC : ExecutableState.EXECUTABLE;
	}
}
