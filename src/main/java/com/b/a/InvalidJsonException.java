package com.b.a;

/**
 * Unchecked wrapper for a failure to parse JSON text.
 */
public class InvalidJsonException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidJsonException(Throwable cause) {
		super(cause);
	}
}
