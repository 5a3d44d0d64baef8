/*
 * Holds a response made of a code string and a list of Resobj rows, each with dname, did,
 * isdelete, createtime, backup1 and backup2 strings. Accessors store and return fields directly,
 * and both classes print through a reflection-based toString.
 */
package com.drabelix.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class CityListEntity implements Serializable {

	private String code;
	private List<Resobj> resobj;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setResobj(List<Resobj> resobj) {
		this.resobj = resobj;
	}

	public List<Resobj> getResobj() {
		return this.resobj;
	}

	/**
	 * 重写toString方法展示成字符串格式
	 */
	public String toString() {
		String str = "";
		// getFields lists only public fields; all fields here are private, so toString yields
		// "CityListEntity[]" whatever the values are.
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
 * Non-static inner class: each Resobj keeps a reference to its enclosing CityListEntity, so
 * constructing one needs an outer instance.
 */
public class Resobj implements Serializable {

	private String dname;
	private String did;
	private String isdelete;
	private String createtime;
	private String backup1;
	private String backup2;

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setBackup1(String backup1) {
		this.backup1 = backup1;
	}

	public String getBackup1() {
		return this.backup1;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDname() {
		return this.dname;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getDid() {
		return this.did;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getIsdelete() {
		return this.isdelete;
	}

	public void setBackup2(String backup2) {
		this.backup2 = backup2;
	}

	public String getBackup2() {
		return this.backup2;
	}

	/**
	 * 重写toString方法展示成字符串格式
	 */
	public String toString() {
		String str = "";
		// Same rule as the outer toString: with only private fields the output is "Resobj[]", and
		// getSimpleName leaves out the outer class name.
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
