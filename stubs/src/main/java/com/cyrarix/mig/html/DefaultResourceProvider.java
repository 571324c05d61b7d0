/*
 * Stand-in for the absent host framework: the theme image of a model type.
 */
package com.cyrarix.mig.html;

import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.basic.ThemeImage;

public class DefaultResourceProvider {

	public static ThemeImage getTypeImage(String typeName, Flavor flavor) {
		return ThemeImage.icon("/types/" + typeName + ".png");
	}
}
