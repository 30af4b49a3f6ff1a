/*
 * Column name and value pair that the uniqueness validator adds to every query as a "field=?"
 * condition.
 */
package com.lc.ibps.api.base.query;

public class QueryField {
	private String field;
	private Object value;

	public QueryField(String field, Object value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
