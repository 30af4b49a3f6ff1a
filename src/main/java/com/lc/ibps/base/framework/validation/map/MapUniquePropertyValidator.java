/*
 * Checks that records in data maps do not duplicate existing table rows on the configured unique
 * columns. setValidation and setJdbcTemplate must be called before validate. Each record costs one
 * COUNT query, or one query per unique column when singleUniqueValue is set, and every clash is
 * gathered into one MapValidationErrors. processAfterInvoke drops the references afterwards.
 */
package com.lc.ibps.base.framework.validation.map;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.base.framework.table.model.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

public class MapUniquePropertyValidator {
	private MapUniquePropertyValidation validation;
	private boolean singleUniqueValue;
	private JdbcTemplate jdbcTemplate;

	public void setValidation(MapUniquePropertyValidation validation) {
		this.validation = validation;
	}

	public void setSingleUniqueValue(boolean singleUniqueValue) {
		this.singleUniqueValue = singleUniqueValue;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public MapValidationErrors validate(Map<String, Object>... datas) {
		MapValidationErrors errors = new MapValidationErrors();
		for (Map<String, Object> data : datas) {
			// Checked alone, {name:a, code:y} against row (a, x) reports 名称[a]. Checked together,
			// both values must match the same row, so nothing is reported.
			if (singleUniqueValue) {
				for (Column column : validation.uniqueProperties) {
					validate(errors, data, column);
				}
			} else {
				validate(errors, data, validation.uniqueProperties);
			}
		}
		return errors;
	}

	private void validate(MapValidationErrors errors, Map<String, Object> data, Column... columns) {
		// "WHERE 1=1" lets every later condition start with " AND ".
		String sql = "SELECT COUNT(1) FROM " + validation.table.getName() + " WHERE 1=1";
		List<Object> args = new ArrayList<>();
		List<String> values = new ArrayList<>();
		for (Column column : columns) {
			sql += " AND " + column.getColumnName() + "=?";
			Object value = data.get(column.getName());
			args.add(value);
			values.add(column.getComment() + "[" + value + "]");
		}
		for (QueryField field : validation.filterProperties) {
			sql += " AND " + field.getField() + "=?";
			args.add(field.getValue());
		}
		// 排除数据自身
		Object pk = data.get(validation.pkProperty.getName());
		// With no primary-key value, every matching row counts as a duplicate.
		if (null != pk) {
			sql += " AND " + validation.pkProperty.getColumnName() + "<>?";
			args.add(pk);
		}
		if (jdbcTemplate.queryForObject(sql, Integer.class, args.toArray()) > 0) {
			// Labels are joined with a full-width comma, for example "名称[a]，编码[x]已存在" when both
			// columns are checked together.
			errors.addError(String.join("，", values) + "已存在");
		}
	}

	public void processAfterInvoke() {
		validation = null;
		singleUniqueValue = false;
		jdbcTemplate = null;
	}
}
