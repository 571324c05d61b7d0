/*
 * Stand-in for the absent host framework: writes a value of a cell or field.
 */
package com.cyrarix.layout;

import java.io.IOException;

import com.cyrarix.basic.xml.TagWriter;

public interface Renderer<T> {

	void write(DisplayContext context, TagWriter out, T value) throws IOException;
}
