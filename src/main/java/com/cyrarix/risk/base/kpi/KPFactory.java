package com.cyrarix.risk.base.kpi;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.WrapperFactory;

/**
 * Gives the root of the KPI tree.
 */
public class KPFactory {

	private static final String ROOT_NAME = "KPIs";

	/**
	 * The category without parent in the default knowledge base; it is created when there is
	 * none.
	 */
	public static KPCategory getRootCategory() {
		KnowledgeBase theKB = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
		for (KnowledgeObject theObject : theKB.getAllKnowledgeObjects()) {
			if (KPCategory.TYPE.equals(theObject.getType().getName())) {
				KPCategory theCategory = (KPCategory) WrapperFactory.getWrapper(theObject);
				if (theCategory.getParent() == null) {
					return theCategory;
				}
			}
		}
		KPCategory theRoot = (KPCategory) WrapperFactory.getWrapper(theKB.createKnowledgeObject(KPCategory.TYPE));
		theRoot.setValue("name", ROOT_NAME);
		return theRoot;
	}
}
