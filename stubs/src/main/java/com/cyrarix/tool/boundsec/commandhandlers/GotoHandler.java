/*
 * Stand-in for the absent host framework: the script call that opens an object in a screen.
 */
package com.cyrarix.tool.boundsec.commandhandlers;

import com.cyrarix.knowledge.wrap.Wrapper;

public class GotoHandler {

	public static String getJSCallStatement(Wrapper object, com.cyrarix.mig.html.layout.ComponentName targetComponent) {
		return getJSCallStatement(object, targetComponent.toString());
	}

	public static String getJSCallStatement(Wrapper object, String targetComponent) {
		return "gotoObject('" + targetComponent + "', '" + (object == null ? "" : object.tIdLocal()) + "')";
	}
}
