/*
 * Stand-in for the absent host framework: writes the text a resource provider gives a value.
 */
package com.cyrarix.layout.basic;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;

public class ResourceRenderer implements Renderer<Object> {

	private final ResourceProvider _provider;

	public ResourceRenderer(ResourceProvider provider) {
		_provider = provider;
	}

	@Override
	public void write(DisplayContext context, TagWriter out, Object value) {
		out.writeText(_provider.getLabel(value));
	}
}
