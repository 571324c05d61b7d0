/*
 * Stand-in for the absent host framework: the resource prefix of a model type.
 */
package com.cyrarix.element.layout.meta;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.model.TLClass;

public class MetaElementResourceView extends ResPrefix {

	public MetaElementResourceView(TLClass type) {
		super(type.getName() + ".");
	}
}
