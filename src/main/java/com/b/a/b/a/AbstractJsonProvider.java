package com.b.a.b.a;

import com.b.a.b.JsonProvider;

import java.util.List;
import java.util.Map;

/**
 * Provider base over plain List and Map values; parse and newArray are left to the concrete
 * provider.
 */
public abstract class AbstractJsonProvider implements JsonProvider {

	@Override
	public boolean isArray(Object value) {
		return value instanceof List;
	}

	@Override
	public boolean isObject(Object value) {
		return value instanceof Map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> toList(Object value) {
		return (List<Object>) value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> toMap(Object object) {
		return (Map<String, Object>) object;
	}

	@Override
	public boolean isNull(Object value) {
		return value == null;
	}

	@Override
	public Object get(Object value, String property) {
		// Any failure of the lookup means the property is missing.
		try {
			if (isObject(value)) {
				return toMap(value).get(property);
			}
			return toList(value).get(Integer.parseInt(property));
		} catch (Exception e) {
			return null;
		}
	}
}
