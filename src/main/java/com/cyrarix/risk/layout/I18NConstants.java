package com.cyrarix.risk.layout;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

/**
 * Internationalization constants for the package <code>com.cyrarix.risk.layout</code>.
 */
public class I18NConstants extends I18NConstantsBase {

	/** Label of the static table filter for activities. */
	public static ResKey ACTIVITY_FILTER = legacyKey("risk.filter.activity");

	/** Label of the static table filter for issues. */
	public static ResKey ISSUE_FILTER = legacyKey("risk.filter.issue");

	/** Label of the static table filter for risks. */
	public static ResKey RISK_FILTER = legacyKey("risk.filter.risk");

	/** Reason a command is disabled on an item of an old version. */
	public static ResKey NO_EXEC_NOT_CURRENT_VERSION = legacyKey("risk.riskItem.noExec.notCurrentVersion");

	/** Reason a command is disabled on an item in a final state. */
	public static ResKey NO_EXEC_IN_FINAL_STATE = legacyKey("risk.riskItem.noExec.finalState");

	/** Key for the refresh command. */
	public static ResKey REFRESH = legacyKey("tl.command.refresh");

	/** Key for the apply command. */
	public static ResKey APPLY = legacyKey("tl.command.apply");

	static {
		initConstants(I18NConstants.class);
	}

}
