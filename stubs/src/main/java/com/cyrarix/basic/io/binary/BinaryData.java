/*
 * Stand-in for the absent host framework: the content of a file.
 */
package com.cyrarix.basic.io.binary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BinaryData {

	private final URL _url;

	public BinaryData(URL url) {
		_url = url;
	}

	public InputStream getStream() throws IOException {
		return _url.openStream();
	}
}
