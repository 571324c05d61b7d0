/*
 * Stand-in for the absent host framework: a download, held in a file.
 */
package com.cyrarix.basic.io.binary;

import java.io.File;

public class BinaryData {

	private final File _file;

	public BinaryData(File file) {
		_file = file;
	}

	public File getFile() {
		return _file;
	}
}
