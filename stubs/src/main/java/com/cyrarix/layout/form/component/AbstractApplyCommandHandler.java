/*
 * Stand-in for the absent host framework: stores the edited form into the model in one
 * transaction and returns the screen to view mode.
 */
package com.cyrarix.layout.form.component;

import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Transaction;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutableState;

public abstract class AbstractApplyCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
	}

	private static final ExecutableState NOT_EDITING = ExecutableState.createDisabledState(ResKey.legacy("layout.form.notEditing"));

	public AbstractApplyCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	protected abstract boolean storeChanges(LayoutComponent component, FormContext formContext, Object model);

	@Override
	public ExecutabilityRule createExecutabilityRule() {
		return (component, model, values) -> component instanceof EditComponent
			&& ((EditComponent) component).isInViewMode() ? NOT_EDITING : ExecutableState.EXECUTABLE;
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		KnowledgeBase kb = model instanceof Wrapper ? ((Wrapper) model).getKnowledgeBase()
			: KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
		Transaction transaction = kb.beginTransaction();
		try {
			storeChanges(component, ((FormComponent) component).getFormContext(), model);
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		if (component instanceof EditComponent) {
			((EditComponent) component).setViewMode();
		}
		return HandlerResult.DEFAULT_RESULT;
	}
}
