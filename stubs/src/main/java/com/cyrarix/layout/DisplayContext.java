/*
 * Stand-in for the absent host framework: the context of one display or command request.
 */
package com.cyrarix.layout;

public class DisplayContext {
}
