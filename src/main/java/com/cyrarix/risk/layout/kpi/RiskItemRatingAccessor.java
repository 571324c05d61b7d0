package com.cyrarix.risk.layout.kpi;

import com.cyrarix.basic.LongID;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.list.FastListElement;

/**
 * Converts the qualities of ratings to and from the numbers the rating storage holds: a quality is
 * stored as the number of its ID.
 */
public class RiskItemRatingAccessor {

	/**
	 * The number that stands for the given quality.
	 */
	public static Double convertQualitativeValue(FastListElement anElement) {
		return Double.valueOf(anElement.tIdLocal().toString());
	}

	/**
	 * The quality the given number stands for, <code>null</code> if there is none.
	 */
	public static FastListElement convertToQualitativeValue(Double aValue) {
		Wrapper theWrapper = WrapperFactory.getWrapper(LongID.valueOf(aValue.longValue()));
		return theWrapper instanceof FastListElement ? (FastListElement) theWrapper : null;
	}
}
