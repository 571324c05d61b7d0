/*
 * Wraps the root element whose children are the approaching curves and exposes those children as
 * curves.
 */
package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.element.structured.wrap.AttributedStructuredElementWrapper;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;

import java.util.List;

public class ApproachingCurveRootImpl extends AttributedStructuredElementWrapper {

    public static final String APPROACHING_CURVE_ROOT_TYPE = "ApproachingCurveRootType";
    

    public ApproachingCurveRootImpl(KnowledgeObject ko) {
        super(ko);
    }

    public List<ApproachingCurve> getAllApproachingCurves() {
        // The children pass through CollectionUtil.dynamicCastView to present them typed as
        // ApproachingCurve.
        return CollectionUtil.dynamicCastView(ApproachingCurve.class, this.getChildren());
    }

}
