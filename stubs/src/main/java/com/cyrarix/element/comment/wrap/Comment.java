/*
 * Stand-in for the absent host framework: a comment text.
 */
package com.cyrarix.element.comment.wrap;

public class Comment {

	private final String _text;

	private Comment(String text) {
		_text = text;
	}

	public static Comment createComment(String text) {
		return new Comment(text);
	}

	@Override
	public String toString() {
		return _text;
	}
}
