/*
 * Tests the provider from JsonProviderFactory.create: parsing into objects and arrays, lookups by
 * name and by index, JSON null, missing properties coming back as null, and malformed text raising
 * InvalidJsonException.
 */
package com.b.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.b.a.InvalidJsonException;

public class JsonProviderTest {
	private final JsonProvider json = JsonProviderFactory.create();

	@Test
	public void readsParsedTextBack() {
		Object root = json.parse("{\"name\":\"dragon\",\"levels\":[3,5],\"boss\":null}");
		assertTrue(json.isObject(root));
		assertEquals("dragon", json.get(root, "name"));
		Object levels = json.get(root, "levels");
		assertTrue(json.isArray(levels));
		assertFalse(json.isObject(levels));
		List<Object> list = json.toList(levels);
		assertEquals(5, ((Number) list.get(1)).intValue());
		// The index is passed as the string "1", which get parses to an int for list access.
		assertEquals(5, ((Number) json.get(levels, "1")).intValue());
		assertEquals(3, json.toMap(root).size());
		// A JSON null reads back as a value that isNull accepts.
		assertTrue(json.isNull(json.get(root, "boss")));
		json.newArray().add(1);
	}

	@Test
	public void missingPropertyGivesNull() {
		Object root = json.parse("{\"a\":{\"b\":1}}");
		assertNull(json.get(root, "z"));
		// "b.c" is a plain key, not a path, so an object without that key gives null.
		assertNull(json.get(json.get(root, "a"), "b.c"));
		// Index 7 is past the end of a one-element list; the exception is swallowed and null is
		// returned.
		assertNull(json.get(json.parse("[1]"), "7"));
		// A string is neither a map nor a list, so the failed cast inside get also ends as null.
		assertNull(json.get("text", "length"));
	}

	@Test(expected = InvalidJsonException.class)
	public void badTextThrows() {
		json.parse("{\"a\":[1,2");
	}
}
