/*
 * Stand-in for the absent host framework: the base of a module's version information.
 */
package com.cyrarix.basic;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * Reads the version information the build writes into <code>version.properties</code> beside the
 * concrete version class.
 */
public abstract class AbstractVersion {

	private final Properties _info = new Properties();

	protected AbstractVersion() {
		try (InputStream in = getClass().getResourceAsStream("version.properties")) {
			if (in != null) {
				_info.load(in);
			}
		} catch (IOException ex) {
			throw new IllegalStateException("Cannot read version information of " + getClass().getName(), ex);
		}
	}

	public void printVersions(PrintStream out) {
		out.println(_info.getProperty("name", getClass().getSimpleName()) + " " + _info.getProperty("version", "unknown"));
		String depends = _info.getProperty("depends", "");
		for (String product : depends.split(",\\s*")) {
			if (!product.isEmpty()) {
				out.println("  depends on " + product);
			}
		}
	}
}
