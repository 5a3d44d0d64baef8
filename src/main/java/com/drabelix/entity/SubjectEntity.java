/*
 * Serializable holder for a subject: an int id plus pid and pname strings, each with a setter and
 * getter.
 */
package com.drabelix.entity;

import java.io.Serializable;

public class SubjectEntity implements Serializable {

	private int id;
	private String pid;
	private String pname;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return this.pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPname() {
		return this.pname;
	}
}
