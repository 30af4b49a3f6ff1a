/*
 * Collects duplicate messages. Only classes in this package can add them, and toString joins them
 * with a full-width semicolon.
 */
package com.lc.ibps.base.framework.validation.map;

import java.util.ArrayList;
import java.util.List;

public class MapValidationErrors {
	private List<String> errors = new ArrayList<>();

	void addError(String error) {
		errors.add(error);
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}

	@Override
	public String toString() {
		return String.join("；", errors);
	}
}
