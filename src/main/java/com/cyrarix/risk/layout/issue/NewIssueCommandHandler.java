package com.cyrarix.risk.layout.issue;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.MapValueProvider;
import com.cyrarix.knowledge.wrap.ValueProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.form.component.AbstractCreateCommandHandler;
import com.cyrarix.risk.base.AbstractRiskItem;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemFactory;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.issues.IssueHolder;
import com.cyrarix.risk.layout.AbstractCreateRiskItemCommandHandler;
import com.cyrarix.risk.util.RiskUtil;

import java.util.Map;

/**
 * Command handler to create new issues.
 */
public class NewIssueCommandHandler extends AbstractCreateRiskItemCommandHandler {

	/** Command identifier. */
	public static final String COMMAND = "newIssue";

	/**
	 * Creates a {@link NewIssueCommandHandler} from configuration.
	 */
	public NewIssueCommandHandler(InstantiationContext context, AbstractCreateCommandHandler.Config config) {
		super(context, config);
	}

	/**
	 * Creates the issue named by the value "name" in the given {@link IssueHolder} and sends the
	 * "created" event; <code>null</code> when the creation failed.
	 */
	@Override
	public Wrapper createNewObject(Map<String, Object> someValues, Wrapper aWrapper) {
		Issue theIssue = createIssue((IssueHolder) aWrapper, (String) someValues.get("name"));
		if (theIssue != null) {
			sendEvent(theIssue);
		}
		return theIssue;
	}

	/**
	 * Additionally saves the closing date and calculation date of the new item.
	 */
	@Override
	protected boolean saveMetaAttributes(Map<String, Object> someValues, Wrapper anAttributed) {
		boolean result = super.saveMetaAttributes(someValues, anAttributed);
		result |= RiskUtil.saveNewRiskItemAdditionalMetaAttributes(someValues, (AbstractRiskItem) anAttributed);
		return result;
	}

	/**
	 * Creates a new issue in the given holder, <code>null</code> if something went wrong.
	 */
	public Issue createIssue(IssueHolder aHolder, String aName) {
		try {
			ValueProvider theProvider = new MapValueProvider();
			theProvider.setValue("name", aName);
			Issue theIssue = (Issue) RiskItemFactory.getInstance().createObject(aHolder, "Issue", theProvider);
			if (aHolder instanceof AbstractWrapper) {
				((AbstractWrapper) aHolder).touch();
			}
			return theIssue;
		} catch (Exception ex) {
			Logger.error("Failed to create issue named '" + aName + "'!", ex, this);
			return null;
		}
	}
}
