/*
 * Serializable holder for one code string, with a setter and getter.
 */
package com.drabelix.entity;

import java.io.Serializable;

public class RegisterEnttity implements Serializable {

	private String code;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
