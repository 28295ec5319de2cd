package com.b.a.b;

import net.minidev.json.parser.JSONParser;

/**
 * The parsing mode of the JSON provider.
 */
public enum c {
	SLACK;

	/**
	 * The parser setting for this mode: the permissive one.
	 */
	public int a() {
		return JSONParser.MODE_PERMISSIVE;
	}
}
