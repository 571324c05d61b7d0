/*
 * Stand-in for the absent host framework: a comment, an object of the model type "comment"
 * whose name is its text.
 */
package com.cyrarix.element.comment.wrap;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;

public class Comment extends AbstractWrapper {

	public Comment(KnowledgeObject ko) {
		super(ko);
	}

	public static Comment createComment(String text) {
		Comment result = (Comment) WrapperFactory.getWrapper(
			KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().createKnowledgeObject("comment"));
		result.setValue("name", text);
		return result;
	}

	@Override
	public String toString() {
		return getName();
	}
}
