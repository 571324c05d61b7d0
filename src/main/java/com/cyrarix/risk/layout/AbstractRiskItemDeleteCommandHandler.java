package com.cyrarix.risk.layout;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.util.RiskUtil;

import java.util.ArrayList;

/**
 * Basis for command handlers that delete a {@link RiskItem}: the item leaves all its holders
 * and the knowledge base.
 */
public abstract class AbstractRiskItemDeleteCommandHandler extends AbstractDeleteCommandHandler {

	/**
	 * Creates a {@link AbstractRiskItemDeleteCommandHandler} from configuration.
	 */
	public AbstractRiskItemDeleteCommandHandler(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
		super(context, config);
	}

	/**
	 * Deletes the given item: the "deleted" event goes to the managers of its holders, then the
	 * item is removed from each holder (which is touched) and deleted.
	 */
	protected void deleteRiskItem(RiskItem anItem) {
		RiskUtil.sendEvent(anItem, "deleted");
		for (RiskItemHolder theHolder : new ArrayList<>(anItem.getHolders())) {
			theHolder.removeRiskItem(anItem);
			if (theHolder instanceof AbstractWrapper) {
				((AbstractWrapper) theHolder).touch();
			}
		}
		((AbstractWrapper) anItem).deleteKnowledgeObject();
	}
}
