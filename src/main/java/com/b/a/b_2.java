package com.b.a;

/**
 * Unchecked wrapper for a failure to parse JSON text.
 */
public class b_2 extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public b_2(Throwable cause) {
		super(cause);
	}
}
