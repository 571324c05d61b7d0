/*
 * Stand-in for the absent host framework: formats values for display.
 */
package com.cyrarix.mig.html;

import java.text.NumberFormat;
import java.util.Locale;

public class HTMLFormatter {

	private static final HTMLFormatter INSTANCE = new HTMLFormatter();

	public static HTMLFormatter getInstance() {
		return INSTANCE;
	}

	public NumberFormat getDoubleFormat() {
		return NumberFormat.getNumberInstance(Locale.ENGLISH);
	}
}
