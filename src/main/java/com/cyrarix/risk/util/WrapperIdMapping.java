package com.cyrarix.risk.util;

import com.cyrarix.basic.col.Mapping;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.wrap.Wrapper;

/**
 * Maps a {@link Wrapper} to the name of its wrapped object.
 */

public class WrapperIdMapping implements Mapping {

	/** Shared instance. */
	public static final WrapperIdMapping INSTANCE = new WrapperIdMapping();

	/**
	 * @see com.cyrarix.basic.col.Mapping#map(java.lang.Object)
	 */
	@Override
	public Object map(Object input) {
		// The input must be a Wrapper; anything else fails with a ClassCastException.
		return KBUtils.getWrappedObjectName((Wrapper) input);
	}

}
