/*
 * Stand-in for the absent host framework: makes the view of a form member.
 */
package com.cyrarix.layout.form.template;

public interface ControlProvider {
}
