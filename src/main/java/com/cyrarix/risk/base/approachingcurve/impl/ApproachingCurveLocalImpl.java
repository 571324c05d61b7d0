/*
 * Adds two stored references to the approaching curve wrapper: a context read from the "context"
 * attribute and a provider read from the "indicator" attribute, each returned by casting the
 * stored value.
 */
package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;

public class ApproachingCurveLocalImpl extends ApproachingCurveImpl implements ApproachingCurveLocal{

	public static final String ATTRIBUTE_CONTEXT = "context";

	public static final String ATTRIBUTE_KPI = "indicator";

	/** Create ApproachingCurveLocal for associated knowledge object. */
	public ApproachingCurveLocalImpl(KnowledgeObject ko) {
		super(ko);
	}

	/**
	 * @see com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal#getCurveBaseContext()
	 */
	@Override
	public ApproachingCurveContext getCurveBaseContext() {
		// A stored value that is not an ApproachingCurveContext makes this cast throw
		// ClassCastException, while a null value is returned as null.
		return ((ApproachingCurveContext) getValue(ATTRIBUTE_CONTEXT));
	}

	/**
	 * @see com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal#getProvider()
	 */
	@Override
	public ApproachingCurveProvider getProvider() {
		return (ApproachingCurveProvider) getValue(ATTRIBUTE_KPI);
	}

}
