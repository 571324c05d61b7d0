/*
 * Stand-in for the absent host framework: the recorded name of a model of a script action.
 */
package com.cyrarix.layout.scripting.recorder.ref;

public interface ModelName {
}
