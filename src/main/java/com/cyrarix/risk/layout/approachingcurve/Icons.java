package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.layout.basic.ThemeImage;

/**
 * Theme images of the curve screens.
 */
public class Icons {

	/** Image of the command creating a local curve. */
	public static ThemeImage CREATE_CURVE = ThemeImage.icon("/icons/createCurve.png");

	/** Image of the command showing a curve. */
	public static ThemeImage VIEW = ThemeImage.icon("/icons/view.png");

	/** Image of the command deleting a local curve. */
	public static ThemeImage DELETE = ThemeImage.icon("/icons/delete.png");

}
