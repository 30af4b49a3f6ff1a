/*
 * Describes a column by its data-map key, its SQL column name and its display label.
 */
package com.lc.ibps.base.framework.table.model;

public interface Column {
	String getName();

	String getColumnName();

	String getComment();
}
