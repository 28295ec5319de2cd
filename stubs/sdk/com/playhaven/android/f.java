// Stand-in for PlayHaven's checked exception (obfuscated f).
package com.playhaven.android;

public class f extends Exception {
	private static final long serialVersionUID = 1L;

	public f(String message) {
		super(message);
	}
}
