/*
 * Narrows the inherited comment table model builder to risk items, accepting a model only when the
 * superclass accepts it and it is a RiskItem.
 */
package com.cyrarix.risk.layout;

import com.cyrarix.element.comment.layout.CommentTableModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItem;

/**
 * {@link CommentTableModelBuilder} that only supports {@link RiskItem} models.
 */
public class RiskItemCommentTableModelBuilder extends CommentTableModelBuilder {

    /**
     * Singleton {@link RiskItemCommentTableModelBuilder} instance.
     */
    public static final RiskItemCommentTableModelBuilder INSTANCE = new RiskItemCommentTableModelBuilder();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private RiskItemCommentTableModelBuilder() {
    }

    @Override
    public boolean supportsModel(Object aModel, LayoutComponent aComponent) {
        return super.supportsModel(aModel, aComponent) && aModel instanceof RiskItem;
    }

}
