/*
 * Stand-in for the absent host framework: parses XML.
 */
package com.cyrarix.basic.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DOMUtil {

	public static Document parseThreadSafe(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Cannot parse " + xml, ex);
		}
	}
}
