/*
 * Stand-in for the absent host framework: collects what a renderer writes, as plain text.
 */
package com.cyrarix.basic.xml;

public class TagWriter {

	private final StringBuilder _out = new StringBuilder();

	public void writeText(String text) {
		_out.append(text == null ? "" : text);
	}

	public String getText() {
		return _out.toString();
	}
}
