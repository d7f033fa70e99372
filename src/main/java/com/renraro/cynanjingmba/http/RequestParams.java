/*
 * Ordered string map: put on an existing key replaces the value but keeps its place, and getParam
 * returns null for an absent key.
 */
package com.renraro.cynanjingmba.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters by name, kept in the order they were put; HttpRequest sends them.
 */
public class RequestParams {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public String getParam(String key) {
		return params.get(key);
	}
}
