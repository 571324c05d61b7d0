/*
 * Stand-in for the absent host framework: writes a value as the label, tooltip (in brackets) and
 * image its resource provider gives; a collection element by element.
 */
package com.cyrarix.layout.basic;

import java.io.IOException;
import java.util.Collection;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;

public class ResourceRenderer<C extends ResourceRenderer.Config<?>> implements Renderer<Object> {

	public interface Config<R extends ResourceRenderer<?>> extends PolymorphicConfiguration<R> {

		@Name("resourceProvider")
		ResourceProvider getResourceProvider();
	}

	private final ResourceProvider _provider;

	public ResourceRenderer(InstantiationContext context, C config) {
		this(config.getResourceProvider());
	}

	public ResourceRenderer(ResourceProvider provider) {
		_provider = provider;
	}

	@Override
	public void write(DisplayContext context, TagWriter out, Object value) throws IOException {
		write(context, out, value, false, true, true, false);
	}

	protected void write(DisplayContext context, TagWriter out, Object value, boolean useLink, boolean useToolTip,
			boolean useImage, boolean useContextMenu) throws IOException {
		if (value instanceof Collection) {
			writeCollection(context, out, (Collection<?>) value, useLink, useToolTip, useImage, useContextMenu);
			return;
		}
		ThemeImage image = useImage ? _provider.getImage(value, Flavor.DEFAULT) : null;
		if (image != null) {
			image.write(context, out);
		}
		out.writeText(_provider.getLabel(value));
		String tooltip = useToolTip ? _provider.getTooltip(value) : null;
		if (tooltip != null) {
			out.writeText(" (" + tooltip + ")");
		}
	}

	@SuppressWarnings("rawtypes")
	protected void writeCollection(DisplayContext context, TagWriter out, Collection values, boolean useLink,
			boolean useToolTip, boolean useImage, boolean useContextMenu) throws IOException {
		String separator = "";
		for (Object value : values) {
			out.writeText(separator);
			write(context, out, value, useLink, useToolTip, useImage, useContextMenu);
			separator = ", ";
		}
	}
}
