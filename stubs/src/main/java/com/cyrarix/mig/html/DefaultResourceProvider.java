/*
 * Stand-in for the absent host framework: the image of a type, named by the type.
 */
package com.cyrarix.mig.html;

import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.basic.ThemeImage;

public class DefaultResourceProvider {

	public static ThemeImage getTypeImage(String type, Flavor flavor) {
		return ThemeImage.icon("type." + type);
	}
}
