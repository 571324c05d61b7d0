/*
 * Stand-in for the absent host framework: a branch of the knowledge base; the stand-in has one.
 */
package com.cyrarix.knowledge.service;

public class Branch {
	// The stand-in knowledge base has a single branch.
}
