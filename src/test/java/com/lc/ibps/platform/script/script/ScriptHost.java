/*
 * Builds a small Spring context for validation scripts and can run a Groovy file against it. start
 * registers a JdbcTemplate for the given URL, AppUtil, a prototype validator and ValidationScript.
 * It then refreshes the context so these beans can be fetched. main exposes each BaseScript bean
 * as a Groovy variable named after its bean, adds jdbcTemplate, and prints the script's result.
 */
package com.lc.ibps.platform.script.script;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.validation.map.MapUniquePropertyValidator;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.File;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 代替IBPS平台的示例宿主
 */
public class ScriptHost {
	public static AnnotationConfigApplicationContext start(String jdbcUrl) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean(JdbcTemplate.class, () -> new JdbcTemplate(new DriverManagerDataSource(jdbcUrl)));
		context.registerBean(AppUtil.class);
		// Prototype scope gives each lookup a new validator, so per-call settings are never
		// shared.
		context.registerBean(MapUniquePropertyValidator.class, bd -> bd.setScope("prototype"));
		context.registerBean("validationScript", ValidationScript.class);
		context.refresh();
		return context;
	}

	/**
	 * args[0] is the JDBC URL and args[1] is the Groovy file.
	 */
	public static void main(String[] args) throws Exception {
		AnnotationConfigApplicationContext context = start(args[0]);
		Binding binding = new Binding(context.getBeansOfType(BaseScript.class));
		binding.setVariable("jdbcTemplate", context.getBean(JdbcTemplate.class));
		System.out.println(new GroovyShell(binding).evaluate(new File(args[1])));
	}
}
