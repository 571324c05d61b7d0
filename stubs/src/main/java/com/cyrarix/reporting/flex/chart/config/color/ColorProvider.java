/*
 * Stand-in for the absent host framework: the colour of a flex chart's row or column key.
 */
package com.cyrarix.reporting.flex.chart.config.color;

import java.awt.Paint;

public interface ColorProvider {

	Paint getColor(Comparable<?> key);
}
