/*
 * Stand-in for the absent host framework: deletes the screen's model in a transaction of its
 * knowledge base; the screen then shows no model (unless its model is still valid).
 */
package com.cyrarix.layout.form.component;

import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Transaction;
import com.cyrarix.knowledge.wrap.Wrapper;
import java.util.Map;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.util.error.TopLogicException;

public abstract class AbstractDeleteCommandHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
	}

	public AbstractDeleteCommandHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	protected void doDeleteObject(LayoutComponent component, Object model, Map<String, Object> arguments) {
		deleteObject(component, model, arguments);
	}

	protected void deleteObject(LayoutComponent component, Object model, Map<String, Object> arguments) {
		throw failCannotDelete();
	}

	protected KnowledgeBase getKnowledgeBase(Object model) {
		return model instanceof Wrapper ? ((Wrapper) model).getKnowledgeBase()
			: KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
	}

	protected TopLogicException failCannotDelete() {
		return new TopLogicException(ResKey.legacy("layout.form.cannotDelete"));
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		Transaction transaction = getKnowledgeBase(model).beginTransaction();
		try {
			doDeleteObject(component, model, arguments);
			transaction.commit();
		} catch (TopLogicException ex) {
			return HandlerResult.error(ex.getErrorKey());
		} finally {
			transaction.rollback();
		}
		if (!(model instanceof Wrapper) || !((Wrapper) model).tValid()) {
			component.setModel(null);
		}
		return HandlerResult.DEFAULT_RESULT;
	}
}
