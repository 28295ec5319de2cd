package com.b.a.b;

import a.a.a.a.g;

/**
 * The parsing mode of the JSON provider.
 */
public enum c {
	SLACK;

	/**
	 * The parser setting for this mode: the permissive one.
	 */
	public int a() {
		return g.MODE_PERMISSIVE;
	}
}
