/*
 * Supplies lock tokens for an info row by handing its local curve to ApproachingCurveLocalTokens,
 * so locking a row locks the same objects as locking that curve directly.
 */
package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.base.locking.strategy.LockStrategy;
import com.cyrarix.base.locking.token.Token;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;

import java.util.Collections;
import java.util.List;

/**
 * {@link LockStrategy} creating tokens for the valid {@link ApproachingCurveLocal} of an
 * {@link ApproachingCurveInfoRow}.
 * 
 */
public class ApproachingCurveInfoRowTokens implements LockStrategy<ApproachingCurveInfoRow> {

	public static final ApproachingCurveInfoRowTokens INSTANCE = new ApproachingCurveInfoRowTokens();

	private ApproachingCurveInfoRowTokens() {
		super();
	}

	@Override
	public List<Token> createTokens(ApproachingCurveInfoRow model) {
		ApproachingCurveLocal curve = model.getLocalCurve();
		// A row whose local curve was unassigned, or whose curve is no longer valid, yields an
		// empty list and so locks nothing.
		if (curve != null && curve.tValid()) {
			return ApproachingCurveLocalTokens.INSTANCE.createTokens(curve);
		} else {
			return Collections.emptyList();
		}
	}

}
