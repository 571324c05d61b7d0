package com.cyrarix.risk.layout.form.treetable.renderer;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.provider.MetaResourceProvider;

/**
 * Default cell renderer of a generic tree table: writes the label of the cell value.
 */
public class DefaultGenericCellRenderer implements Renderer<Object> {

	/** The single instance of this class. */
	public static final DefaultGenericCellRenderer INSTANCE = new DefaultGenericCellRenderer();

	@Override
	public void write(DisplayContext aContext, TagWriter anOut, Object aValue) {
		anOut.writeText(MetaResourceProvider.INSTANCE.getLabel(aValue));
	}
}
