/*
 * Stand-in for the absent host framework: the files of the web application, read from the class
 * path.
 */
package com.cyrarix.basic;

import java.net.URL;

import com.cyrarix.basic.io.binary.BinaryData;

public class FileManager {

	private static final FileManager INSTANCE = new FileManager();

	public static FileManager getInstance() {
		return INSTANCE;
	}

	public BinaryData getDataOrNull(String path) {
		URL url = FileManager.class.getResource(path);
		return url == null ? null : new BinaryData(url);
	}
}
