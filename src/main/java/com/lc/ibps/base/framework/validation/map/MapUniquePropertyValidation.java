/*
 * Holds the settings for one uniqueness check: the table, the primary-key column, the columns that
 * must be unique, and fixed filter conditions. The fields are package-private, so
 * MapUniquePropertyValidator reads them directly.
 */
package com.lc.ibps.base.framework.validation.map;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

public class MapUniquePropertyValidation {
	Table table;
	Column pkProperty;
	Column[] uniqueProperties;
	QueryField[] filterProperties;

	/**
	 * Passes an empty filter array, so the validator adds no extra conditions and never loops over
	 * null.
	 */
	public static MapUniquePropertyValidation createMapUniquePropertyValidation(Table table, Column pkProperty, String name, String fullName, Column[] uniqueProperties) {
		return createMapUniquePropertyValidation(table, pkProperty, name, fullName, uniqueProperties, new QueryField[0]);
	}

	/**
	 * Stores the arrays as given; filterProperties must be non-null because the validator iterates
	 * it.
	 */
	public static MapUniquePropertyValidation createMapUniquePropertyValidation(Table table, Column pkProperty, String name, String fullName, Column[] uniqueProperties, QueryField[] filterProperties) {
		MapUniquePropertyValidation validation = new MapUniquePropertyValidation();
		validation.table = table;
		validation.pkProperty = pkProperty;
		validation.uniqueProperties = uniqueProperties;
		validation.filterProperties = filterProperties;
		return validation;
	}
}
