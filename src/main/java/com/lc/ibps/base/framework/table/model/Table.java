/*
 * Describes a table by the name used in generated SQL.
 */
package com.lc.ibps.base.framework.table.model;

public interface Table {
	String getName();
}
