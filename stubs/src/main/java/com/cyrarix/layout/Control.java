/*
 * Stand-in for the absent host framework: the view of a form member.
 */
package com.cyrarix.layout;

public interface Control {
}
