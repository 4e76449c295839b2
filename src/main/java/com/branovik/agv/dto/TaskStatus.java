package com.branovik.agv.dto;

import com.branovik.base.constants.IDict;

/**
 * Created and Committed share the display name "已提交", so getName cannot tell them apart. Compare
 * by getCode, which matches the constant name.
 */
public enum TaskStatus implements IDict<String> {
	/// <summary>
	/// 已提交
	/// </summary>
	Created("Created", "已提交"),

	/// <summary>
	/// 未提交
	/// </summary>
	Building("Building", "未提交"),

	/// <summary>
	/// 已提交
	/// </summary>
	Committed("Committed", "已提交"),

	/// <summary>
	/// 已派车
	/// </summary>
	Assigned("Assigned", "已派车"),

	/// <summary>
	/// 失败
	/// </summary>
	Failed("Failed", "失败"),

	/// <summary>
	/// 完成
	/// </summary>
	Done("Done", "完成"),

	/// <summary>
	/// 取消
	/// </summary>
	Cancelled("Cancelled", "取消");

	private final String code;
	private final String name;

	private TaskStatus(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getCode() {
		return code;
	}

}
