package com.cyrarix.risk.base.risks;

import java.util.Comparator;

/**
 * Orders risks by their risk index.
 */
public class RiskIndexComparator implements Comparator<Risk> {

	/**
	 * Highest risk index first.
	 */
	public static final int MAX_TO_MIN = -1;

	private final int direction;

	/**
	 * Creates a comparator in the given direction: {@link #MAX_TO_MIN}, or 1 for the lowest risk index first.
	 */
	public RiskIndexComparator(int aDirection) {
		direction = aDirection;
	}

	@Override
	public int compare(Risk aRisk1, Risk aRisk2) {
		return direction * Double.compare(aRisk1.getRiskIndex(), aRisk2.getRiskIndex());
	}
}
