/*
 * Binds one MapUniquePropertyValidator to the current thread, so separate calls on that thread can
 * reach it.
 */
package com.lc.ibps.base.framework.validation.utils;

import com.lc.ibps.base.framework.validation.map.MapUniquePropertyValidator;

public class ValidationContextUtil {
	private static final ThreadLocal<MapUniquePropertyValidator> LOCAL = new ThreadLocal<>();

	public static void setLocal(MapUniquePropertyValidator validator) {
		LOCAL.set(validator);
	}

	public static MapUniquePropertyValidator getLocal() {
		return LOCAL.get();
	}

	/**
	 * Resets the validator's state before removing the binding, so a reused thread never holds an
	 * old validator.
	 */
	public static void processAfterInvoke() {
		if (null != getLocal()) {
			getLocal().processAfterInvoke();
		}
		LOCAL.remove();
	}
}
