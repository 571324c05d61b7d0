/*
 * Stand-in for the absent host framework: the progress of a long-running export (not shown).
 */
package com.cyrarix.layout.progress;

public class DefaultProgressInfo {
}
