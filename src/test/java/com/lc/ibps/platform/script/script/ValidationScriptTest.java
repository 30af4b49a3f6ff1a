/*
 * Runs ValidationScript against an in-memory H2 table t holding one row, (1, 'a', 'x'). The error
 * helper captures each call's error text, or null when the call succeeds.
 */
package com.lc.ibps.platform.script.script;

import static com.lc.ibps.base.core.util.JacksonUtil.toMap;
import static org.junit.Assert.*;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.table.model.DefaultTable;
import com.lc.ibps.base.framework.validation.utils.ValidationContextUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class ValidationScriptTest {
	private static ValidationScript script;
	private static final DefaultTable T = new DefaultTable("t", "t");
	private static final DefaultColumn ID = new DefaultColumn("id", "id_", "主键");
	private static final DefaultColumn[] UNIQUE = { new DefaultColumn("name", "name_", "名称"), new DefaultColumn("code", "code_", "编码") };

	@BeforeClass
	public static void start() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the separate connections
		// that DriverManagerDataSource opens.
		ApplicationContext context = ScriptHost.start("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		context.getBean(JdbcTemplate.class).execute("CREATE TABLE t(id_ INT, name_ CHAR, code_ CHAR); INSERT INTO t VALUES(1, 'a', 'x')");
		script = (ValidationScript) context.getBean("validationScript");
	}

	private static String error(Runnable call) {
		try {
			call.run();
			return null;
		} catch (RuntimeException e) {
			// The greedy ".*: " removes everything up to the last ": ", so "X: 名称[a]已存在" becomes
			// "名称[a]已存在".
			return e.getMessage().replaceAll(".*: ", "");
		}
	}

	@Test
	public void validation() {
		// 自身主键的记录不算重复
		assertEquals("名称[a]已存在", error(() -> script.validation(T, ID, "n", "f", UNIQUE, true, toMap("{\"id\":1,\"name\":\"a\",\"code\":\"x\"}"), toMap("{\"id\":2,\"name\":\"a\",\"code\":\"y\"}"))));
		// Name a together with code y matches no row.
		assertNull(error(() -> script.validation(T, ID, "n", "f", UNIQUE, false, toMap("{\"id\":2,\"name\":\"a\",\"code\":\"y\"}"))));
	}

	@Test
	public void validationWithFilter() {
		QueryField[] filter = { new QueryField("code_", "y") };
		// This record has no code, so the code check binds null, and "code_=?" with null matches
		// no row.
		Runnable call = () -> script.validation(T, ID, "n", "f", UNIQUE, filter, true, toMap("{\"id\":2,\"name\":\"a\"}"));
		assertNull(error(call));
		// The lambda holds the array, so the next call uses code_='x', and name a now matches row
		// 1.
		filter[0] = new QueryField("code_", "x");
		assertEquals("名称[a]已存在", error(call));
	}

	@Test
	public void validationFull() {
		assertEquals("数据格式不合法", error(() -> script.validationFull("t", "[]", "n", "f", true, ID, UNIQUE)));
		// Without an id, no row is excluded; name is absent, so only code x clashes.
		assertEquals("编码[x]已存在", error(() -> script.validationFull("t", "{\"code\":\"x\"}", "n", "f", true, ID, UNIQUE)));
		// The thread-local validator must be gone even after a call that threw.
		assertNull(ValidationContextUtil.getLocal());
	}

	@Test
	public void validationDemoFull() {
		assertEquals("name[a]已存在", error(() -> script.validationDemoFull("t", "{\"name\":\"a\"}")));
	}

	@Test
	public void validationBeforeAndAfter() {
		script.validationDemoBefore("t", "{\"name\":\"b\"}");
		assertNotNull(ValidationContextUtil.getLocal());
		// The validator bound by the before step stays until this call removes it.
		script.validationDemoAfter();
		assertNull(ValidationContextUtil.getLocal());
	}
}
