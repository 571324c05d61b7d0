package com.cyrarix.risk.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the items of a holder, recursively.
 */
public class RiskItemProducer {

	private final RiskItemHolder holder;

	/**
	 * Creates a producer of the items of the given holder.
	 */
	public RiskItemProducer(RiskItemHolder aHolder) {
		holder = aHolder;
	}

	/**
	 * All items the holder holds, directly or through its items.
	 */
	public List<RiskItem> getItems() {
		return new ArrayList<>(holder.getAllRiskItems(null));
	}
}
