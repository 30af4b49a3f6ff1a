package com.lc.ibps.platform.script.script;

/**
 * 脚本基类，宿主按Bean名称将其绑定到脚本引擎
 */
public abstract class BaseScript {
}
