/*
 * Stand-in for the absent host framework: a piece of HTML.
 */
package com.cyrarix.base.services.simpleajax;

public class HTMLFragment {

	private final String _html;

	public HTMLFragment(String html) {
		_html = html;
	}

	@Override
	public String toString() {
		return _html;
	}
}
