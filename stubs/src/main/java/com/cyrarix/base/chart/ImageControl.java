/*
 * Stand-in for the absent host framework: the view part showing a chart image.
 */
package com.cyrarix.base.chart;

import com.cyrarix.layout.Control;

public interface ImageControl extends Control {

	void update();
}
