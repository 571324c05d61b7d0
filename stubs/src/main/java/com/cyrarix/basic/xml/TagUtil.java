/*
 * Stand-in for the absent host framework: XML text helpers.
 */
package com.cyrarix.basic.xml;

public class TagUtil {

	public static String encodeXML(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
