/*
 * Parses JSON text with one ObjectMapper shared by all calls.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static Map<String, Object> toMap(String json) {
		try {
			return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public static boolean isNotJsonObject(String json) {
		try {
			return !MAPPER.readTree(json).isObject();
		} catch (Exception e) {
			return true;
		}
	}
}
