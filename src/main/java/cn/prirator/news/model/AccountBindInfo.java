/*
 * Holds an account's binding data as parsed by fastjson: the bound mobile entry under "mobile" and
 * the list of linked accounts under "list", each mapped to an inner class by its JSON keys.
 */
package cn.prirator.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class AccountBindInfo {
	@JSONField(name = "mobile")
	public AccountBindMobileInfo mobileInfo;
	
	@JSONField(name = "list")
	public ArrayList<AccountHasBindInfo> hasBindInfos;
	
	
	/**
	 * The inner classes are non-static, so creating one needs an enclosing AccountBindInfo
	 * instance.
	 */
	public class AccountBindMobileInfo {
		@JSONField(name = "type")
		public boolean type;
		
		@JSONField(name = "name")
		public String name;
	}
	
	public class AccountHasBindInfo {
		@JSONField(name = "type")
		public int type;
		
		@JSONField(name = "auth_id")
		public String auth_id;
		
		@JSONField(name = "nickName")
		public String nickName;
		
		@JSONField(name = "name")
		public String name;
	}
}
