/*
 * Response type for a phone check, adding to the inherited message fields a data object whose
 * registration flag is kept as a raw string.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

import com.cyretix.entry.RrtMsg;

public class CheckPhoneResult extends RrtMsg {

	private CheckResultDataEntity data;

	public void setData(CheckResultDataEntity data) {
		this.data = data;
	}

	public CheckResultDataEntity getData() {
		return data;
	}

	public static class CheckResultDataEntity {
		/**
		 * Stored as received; callers compare the string themselves.
		 */
		private String is_register;

		public void setIs_register(String is_register) {
			this.is_register = is_register;
		}

		public String getIs_register() {
			return is_register;
		}
	}
}
