/*
 * Stand-in for the absent host framework: colour helpers.
 */
package com.cyrarix.mig.util;

import java.awt.Color;

public class ColorUtil {

	/** The colour with each component lowered by the given amount, not below 0. */
	public static Color getDarkerColor(Color color, int amount) {
		return new Color(Math.max(0, color.getRed() - amount), Math.max(0, color.getGreen() - amount),
			Math.max(0, color.getBlue() - amount), color.getAlpha());
	}
}
