/*
 * Result codes, each paired with a Chinese text. Success is 200. Each error code has four digits,
 * and the first two group it by area: 61 for system, 62 for categories, 63 for scripts, 64 for
 * services, 65 for mail, 66 for news and 67 for parties.
 */
package com.lc.ibps.api.base.constants;

/**
 * Result states: 200 is success, each module has its own error code.
 */
public enum StateEnum {
	SUCCESS(200, "成功"),
	ERROR_SYSTEM_LOG(6101, "操作日志错误"),
	ERROR_SYSTEM_LOG_MODULE(6102, "日志模块错误"),
	ERROR_SYSTEM_AUTH(6103, "授权错误"),
	ERROR_SYSTEM_RESOURCES(6104, "系统资源错误"),
	ERROR_SYSTEM_APPRES(6105, "应用资源错误"),
	ERROR_SYSTEM_SUBSYSTEM(6106, "子系统错误"),
	ERROR_SYSTEM_SECURITY(6107, "密码策略错误"),
	ERROR_SYSTEM_RIGHTSCONFIG(6108, "权限配置错误"),
	ERROR_CAT_CATEGORY(6201, "分类错误"),
	ERROR_CAT_TYPE(6202, "分类类型错误"),
	ERROR_COMMON_SCRIPT(6301, "常用脚本错误"),
	ERROR_CONDITION_SCRIPT(6302, "条件脚本错误"),
	ERROR_SCRIPT_INFO(6303, "脚本信息错误"),
	ERROR_SERVICE(6401, "服务错误"),
	ERROR_EVENT(6402, "服务事件错误"),
	ERROR_MAIL_CONFIG(6501, "邮箱配置错误"),
	ERROR_OUT_MAIL(6502, "外部邮件错误"),
	ERROR_NEWS(6601, "公告错误"),
	ERROR_ATTR(6701, "参与者属性错误"),
	ERROR_EMPLOYEE(6702, "用户错误"),
	ERROR_ENTITY(6703, "参与者类型错误"),
	ERROR_GROUP(6704, "用户组错误"),
	ERROR_LEVEL(6705, "参与者等级错误"),
	ERROR_ORG(6706, "组织错误"),
	ERROR_ROLE(6707, "角色错误");

	/**
	 * The numeric code; no two constants share one, so a code maps back to exactly one constant.
	 */
	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
