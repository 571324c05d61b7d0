/*
 * Builds the four tokens that lock an ApproachingCurveLocal: the curve itself, its indicator, its
 * curve base context, and the order that LocalCurveComponent finds for that context and indicator.
 * ApproachingCurveInfoRowTokens delegates here, so both strategies lock the same set.
 */
package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.base.locking.strategy.LockStrategy;
import com.cyrarix.base.locking.token.Token;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;

import java.util.Arrays;
import java.util.List;

/**
 * {@link LockStrategy} creating tokens for {@link ApproachingCurveLocal}.
 * 
 */
public class ApproachingCurveLocalTokens implements LockStrategy<ApproachingCurveLocal> {

	public static final ApproachingCurveLocalTokens INSTANCE = new ApproachingCurveLocalTokens();

	private ApproachingCurveLocalTokens() {
		super();
	}

	@Override
	public List<Token> createTokens(ApproachingCurveLocal curve) {
		ApproachingCurveContext context = curve.getCurveBaseContext();
		ApproachingCurveProvider kpi = curve.getProvider();
		ApproachingCurveContext element = LocalCurveComponent.findOrderWithIndicator(context, kpi);
		// Only the curve is requested as an exclusive token; its indicator, base context and order
		// are requested as shared tokens.
		return Arrays.asList(
			Token.newExclusiveDefaultToken(curve), // the local curve
			Token.newSharedDefaultToken(kpi), // the indicator
			Token.newSharedDefaultToken(context), // the curve base context
			Token.newSharedDefaultToken(element) // the order with the indicator
		);
	}

}
