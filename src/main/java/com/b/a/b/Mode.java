package com.b.a.b;

import net.minidev.json.parser.JSONParser;

/**
 * The parsing mode of the JSON provider.
 */
public enum Mode {
	SLACK;

	/**
	 * The parser setting for this mode: the permissive one.
	 */
	public int parserMode() {
		return JSONParser.MODE_PERMISSIVE;
	}
}
