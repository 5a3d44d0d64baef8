/*
 * Serializable holder for a single code string from a server reply, with a setter and getter.
 */
package com.drabelix.entity;

import java.io.Serializable;

public class QueryPhoneIsHasdelete implements Serializable {

	private String code;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
