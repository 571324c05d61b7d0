/*
 * Stand-in for the absent host framework: the content of a file, a download held in a file or a
 * resource on the class path.
 */
package com.cyrarix.basic.io.binary;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BinaryData {

	private final File _file;

	private final URL _url;

	public BinaryData(File file) {
		_file = file;
		_url = null;
	}

	public BinaryData(URL url) {
		_file = null;
		_url = url;
	}

	public File getFile() {
		return _file;
	}

	public InputStream getStream() throws IOException {
		return _url != null ? _url.openStream() : new FileInputStream(_file);
	}
}
