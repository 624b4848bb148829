/*
 * Response type carrying a list of country or area entries, each with an area value plus Chinese
 * and English names.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

import com.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class CountryAndAres extends RrtMsg {
	private static final long serialVersionUID = 1L;
	private List<CountryAndAreInfo> data;

	public List<CountryAndAreInfo> getData() {
		return data;
	}

	public void setData(List<CountryAndAreInfo> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each entry is tied to an enclosing CountryAndAres instance;
	 * creating one directly needs an outer instance.
	 */
	public class CountryAndAreInfo implements Serializable {
		private String area;
		private String name_cn;
		private String name_en;

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		/**
		 * The accessor names differ from the field names: CNName reads name_cn and EnName reads
		 * name_en.
		 */
		public String getCNName() {
			return name_cn;
		}

		public void setCNName(String name_cn) {
			this.name_cn = name_cn;
		}

		public String getEnName() {
			return name_en;
		}

		public void setEnName(String name_en) {
			this.name_en = name_en;
		}

	}
}
