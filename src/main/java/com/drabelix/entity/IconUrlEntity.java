/*
 * Holds three strings, resobj, code and fileUrl, with direct accessors and a reflection-based
 * toString.
 */
package com.drabelix.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

public class IconUrlEntity implements Serializable {

	private String resobj;
	private String code;
	private String fileUrl;

	public void setResobj(String resobj) {
		this.resobj = resobj;
	}

	public String getResobj() {
		return this.resobj;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return this.fileUrl;
	}

	/**
	 * 重写toString方法展示成字符串格式
	 */
	public String toString() {
		String str = "";
		// getFields finds only public fields and there are none here, so the array is empty, the
		// trailing-comma trim is skipped and toString returns "IconUrlEntity[]".
		Field[] fields = this.getClass().getFields();// 获取所有公有字段

		for (Field f : this.getClass().getFields()) {
			try {
				str = str + f.getName() + "=" + f.get(this) + "\n,";// 拼接字符串
			} catch (Exception e) {
			}
		}

		String head = this.getClass().getSimpleName() + "[";// 自定义拼接的字符串.即:给展示字符串加上一个自定义开头
		if (fields.length != 0) {
			str = str.substring(0, str.length() - 1);
		}

		str = head + str + "]"; // 自定义拼接的字符串,即:给展示字符串加上一个自定义结尾
		return str;
	}
}
