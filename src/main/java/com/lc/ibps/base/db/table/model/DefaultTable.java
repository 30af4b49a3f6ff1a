/*
 * Table metadata whose name is placed directly into the FROM clause of uniqueness queries.
 */
package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Table;

public class DefaultTable implements Table {
	private String name;

	public DefaultTable(String name, String comment) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
