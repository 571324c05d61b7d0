package com.cyrarix.risk.base.statusreport.tl;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;

/**
 * The status report of the knowledge base.
 */
public class TLRiskItemStatusreport extends AbstractWrapper implements RiskItemStatusreport {

	/**
	 * Create a status report for the given knowledge object.
	 */
	public TLRiskItemStatusreport(KnowledgeObject ko) {
		super(ko);
	}
}
