/*
 * Builds a unique-property validator for a table and one or more map records, runs it, and turns
 * any reported errors into a BaseException. The two validation overloads do everything in one call
 * and run processAfterInvoke on the validator in a finally block. The Before methods instead
 * register the validator in ValidationContextUtil's thread context before validating, so each must
 * be followed by validationAfter or validationDemoAfter. The Full methods enforce that pairing
 * with finally blocks. Before methods take the record as a JSON object string converted with
 * JacksonUtil.toMap.
 */
package com.lc.ibps.platform.script.script;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.table.model.DefaultTable;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;
import com.lc.ibps.base.framework.validation.map.MapUniquePropertyValidation;
import com.lc.ibps.base.framework.validation.map.MapUniquePropertyValidator;
import com.lc.ibps.base.framework.validation.map.MapValidationErrors;
import com.lc.ibps.base.framework.validation.utils.ValidationContextUtil;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;

/**
 * <pre>
 * 表单校验相关脚本
 *   validationBefore：数据校验前处理，将校验器放入当前线程上下文
 *   validationAfter：数据校验后置处理，清除当前线程上下文中的校验器
 *   上面两者需成对使用。
 *   
 *   validationDemoBefore：Demo脚本中编写的校验前业务处理。
 *   validationDemoAfter：Demo脚本中编写的校验后业务处理。
 *   validationFull、validationDemoFull：校验前处理与校验后处理的完整调用。
 * </pre>
 */
public class ValidationScript extends BaseScript {
	/**
	 * Injected template handed to every validator built here through setJdbcTemplate before
	 * validate runs.
	 */
	@Resource
	private JdbcTemplate jdbcTemplate;

	/**
	 * 按唯一属性校验数据，校验结束后清除校验器内容
	 */
	public Void validation(Table table,Column pkProperty,String name,String fullName,Column[] uniqueProperties,boolean isSingleUniqueValue,Map<String, Object>... datas) {

		// The validator comes from the Spring context on each call rather than from a field, and
		// the setters below configure it for this call only.
		MapUniquePropertyValidator validator = AppUtil.getBean(MapUniquePropertyValidator.class);
		try {
			// Combines the table, the primary-key column, the two names and the unique columns
			// into one validation definition.
			MapUniquePropertyValidation validation = MapUniquePropertyValidation.createMapUniquePropertyValidation(table, pkProperty, name, fullName, uniqueProperties);
			validator.setValidation(validation);
			validator.setSingleUniqueValue(isSingleUniqueValue);
			validator.setJdbcTemplate(jdbcTemplate);
			// datas is varargs, so several records are checked in one call; errors may come back
			// null, hence the null check.
			MapValidationErrors errors = validator.validate(datas);
			if (null != errors && errors.hasError()) {
				// The error text becomes the message, and the catch below takes any Exception, so
				// this exception reaches the caller wrapped in another BaseException.
				throw new BaseException(errors.toString());
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}finally {
			// Runs whether validation passed or threw, so every call ends with the validator's
			// after-invoke processing.
			validator.processAfterInvoke();
		}
		// The return type is Void, so null is the only possible value.
		return null;
	}
	
	
	/**
	 * 按唯一属性并应用过滤条件校验数据，校验结束后清除校验器内容
	 */
	public Void validation(Table table,Column pkProperty,String name,String fullName,Column[] uniqueProperties,QueryField[] filterProperties,boolean isSingleUniqueValue,Map<String, Object>... datas) {

		MapUniquePropertyValidator validator = AppUtil.getBean(MapUniquePropertyValidator.class);
		try {
			// Same flow as the first overload, except filterProperties are added to the validation
			// definition.
			MapUniquePropertyValidation validation = MapUniquePropertyValidation.createMapUniquePropertyValidation(table, pkProperty, name, fullName, uniqueProperties,filterProperties);
			validator.setValidation(validation);
			validator.setSingleUniqueValue(isSingleUniqueValue);
			validator.setJdbcTemplate(jdbcTemplate);
			MapValidationErrors errors = validator.validate(datas);
			if (null != errors && errors.hasError()) {
				throw new BaseException(errors.toString());
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}finally {
			validator.processAfterInvoke();
		}
		return null;
	}
	/**
	 * Demo
	 * 完整代码演示
	 * 校验错误信息则抛出异常，校验通过则正常处理业务
	 */
	public Void validationDemoFull(String tableName,String data) {
		try {
			validationDemoBefore(tableName, data);
		} catch (Exception e) {
			throw new BaseException(e);
		}finally {
			// Runs even when validationDemoBefore throws, so the thread-context registration is
			// always followed by after-processing.
			validationDemoAfter();
		}
		return null;
	}
	
	/**
	 * Demo
	 * 校验前统一的业务处理
	 */
	public Void validationDemoBefore(String tableName,String data) {
		// 构造信息
		MapUniquePropertyValidator validator = AppUtil.getBean(MapUniquePropertyValidator.class);
		// Registers the validator in the thread context; validationDemoAfter must run afterwards.
		ValidationContextUtil.setLocal(validator);
		
		Table table = new DefaultTable(tableName, tableName);
		// Fixed demo mapping: property id to column id_, and property name to column name_ as the
		// single unique column.
		Column pkProperty = new DefaultColumn("id", "id_", "主键");
		
		Column[] uniqueProperties = new Column[1];
		uniqueProperties[0] = new DefaultColumn("name", "name_", "name");
		
		MapUniquePropertyValidation mapUniquePropertyValidation = MapUniquePropertyValidation.createMapUniquePropertyValidation(table, pkProperty, "name", "fullName", uniqueProperties);
		validator.setValidation(mapUniquePropertyValidation);
		validator.setSingleUniqueValue(false);
		validator.setJdbcTemplate(jdbcTemplate);
		
		// The whole data string is parsed as one JSON record.
		MapValidationErrors errors = validator.validate(JacksonUtil.toMap(data));
		if (null != errors && errors.hasError()) {
			throw new BaseException(errors.toString());
		}
		return null;
	}
	
	/**
	 * Demo
	 * 校验后统一的业务处理
	 */
	public Void validationDemoAfter() {
		return validationAfter();
	}
	
	/**
	 * 完整代码
	 * 
	 * 执行校验前处理，结束后执行校验后处理
	 */
	public Void validationFull(String tableName,String data,String name,String fullName,boolean isSingleUniqueValue,Column pkProperty,Column...uniqueProperties) {
		try {
			// validationAfter sits in finally, so it runs even when any of the asserts or the
			// validation throws.
			validationBefore(tableName, data, name, fullName, isSingleUniqueValue, pkProperty, uniqueProperties);
		} catch (Exception e) {
			throw new BaseException(e);
		}finally {
			validationAfter();
		}
		return null;
	}
	
	/**
	 * 校验前统一的业务处理
	 */
	public Void validationBefore(String tableName,String data,String name,String fullName,boolean isSingleUniqueValue,Column pkProperty,Column...uniqueProperties) {
		//信息验证
		Assert.hasText(tableName, "表名不能为空");
		// Assert.hasText fails on null, empty or whitespace-only text; these checks run before
		// setLocal, so a failure here leaves nothing registered.
		Assert.hasText(data, "数据不能为空");
		Assert.hasText(name, "检验器名称不能为空");
		Assert.hasText(fullName, "检验器完整名称不能为空");
		// Rejects text that JacksonUtil does not treat as a JSON object before toMap is called.
		if (JacksonUtil.isNotJsonObject(data)) {
			throw new BaseException("数据格式不合法");
		}

		// 构造信息
		MapUniquePropertyValidator validator = AppUtil.getBean(MapUniquePropertyValidator.class);
		// Registered only after the input checks pass; callers must pair this with
		// validationAfter.
		ValidationContextUtil.setLocal(validator);
		Table table = new DefaultTable(tableName, tableName);
		MapUniquePropertyValidation mapUniquePropertyValidation = MapUniquePropertyValidation.createMapUniquePropertyValidation(table, pkProperty, name, fullName, uniqueProperties);
		validator.setValidation(mapUniquePropertyValidation);
		validator.setSingleUniqueValue(isSingleUniqueValue);
		validator.setJdbcTemplate(jdbcTemplate);
		
		MapValidationErrors errors = validator.validate(JacksonUtil.toMap(data));
		if (null != errors && errors.hasError()) {
			throw new BaseException(errors.toString());
		}
		return null;
	}
	
	/**
	 * 校验后统一的业务处理
	 */
	public Void validationAfter() {
		// Counterpart of the setLocal calls in validationBefore and validationDemoBefore.
		ValidationContextUtil.processAfterInvoke();
		return null;
	}
}
