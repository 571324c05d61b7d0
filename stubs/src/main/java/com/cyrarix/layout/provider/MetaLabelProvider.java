/*
 * Stand-in for the absent host framework: the label of any value, dates as yyyy-mm-dd.
 */
package com.cyrarix.layout.provider;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.cyrarix.layout.LabelProvider;

public class MetaLabelProvider implements LabelProvider {

	public static final MetaLabelProvider INSTANCE = new MetaLabelProvider();

	@Override
	public String getLabel(Object value) {
		if (value instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
		}
		return MetaResourceProvider.INSTANCE.getLabel(value);
	}
}
