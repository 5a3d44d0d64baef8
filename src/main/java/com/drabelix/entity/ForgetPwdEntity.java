/*
 * Holds a code string and a Resobj carrying a password string, printed through the same
 * reflection-based toString as the other entities.
 */
package com.drabelix.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ForgetPwdEntity implements Serializable {

	private String code;
	private Resobj resobj;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * 重写toString方法展示成字符串格式
	 */
	public String toString() {
		String str = "";
		// No public fields exist, so toString returns "ForgetPwdEntity[]" and the nested password
		// never appears in the text.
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

/**
 * Non-static inner class, so each instance is bound to an enclosing ForgetPwdEntity instance.
 */
public class Resobj implements Serializable {

	private String password;

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	/**
	 * 重写toString方法展示成字符串格式
	 */
	public String toString() {
		String str = "";
		// Empty here too, since password is private: the result is "Resobj[]".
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

}
