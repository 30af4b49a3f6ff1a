/*
 * Column metadata. The name is the key read from a data map, columnName is the SQL column, and
 * comment is the label shown in duplicate messages.
 */
package com.lc.ibps.base.db.table.model;

import com.lc.ibps.base.framework.table.model.Column;

public class DefaultColumn implements Column {
	private String name;
	private String columnName;
	private String comment;

	public DefaultColumn(String name, String columnName, String comment) {
		this.name = name;
		this.columnName = columnName;
		this.comment = comment;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public String getComment() {
		return comment;
	}
}
