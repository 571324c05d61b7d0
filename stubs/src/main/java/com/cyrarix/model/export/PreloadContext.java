/*
 * Stand-in for the absent host framework: the cache of a bulk load. Everything is in memory, so it holds
 * nothing.
 */
package com.cyrarix.model.export;

public class PreloadContext implements AutoCloseable {

	@Override
	public void close() {
		// Nothing was loaded.
	}
}
