/*
 * Serializable snapshot of update counters and latest-issue ids for several wall and magazine
 * categories, each with a plain getter and setter. The counters are ints and the ids are strings.
 * Nothing here links a counter to its matching id or checks their values.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class MagazineNewInfo implements Serializable {
	
	/**
	 * The two wall categories have counters only. Unlike the magazine categories, they carry no
	 * latest-id field.
	 */
	private int wallManUpdate;			// 石墙男
	
	private int wallWenUpdate;			// 石墙女
	
	private int magManUpdate;			// 杂志男
	
	private int magWenUpdate;			// 杂志女
	
	private int magSpeUpdate;
	
	private String magSpeId;
	
	private String magWenId;			// 杂志女最新期刊id
	
	private String magManId;			// 杂志男最新期刊id

	public int getWallManUpdate() {
		return wallManUpdate;
	}

	public void setWallManUpdate(int wallManUpdate) {
		this.wallManUpdate = wallManUpdate;
	}

	public int getWallWenUpdate() {
		return wallWenUpdate;
	}

	public void setWallWenUpdate(int wallWenUpdate) {
		this.wallWenUpdate = wallWenUpdate;
	}

	public int getMagManUpdate() {
		return magManUpdate;
	}

	public void setMagManUpdate(int magManUpdate) {
		this.magManUpdate = magManUpdate;
	}

	public int getMagWenUpdate() {
		return magWenUpdate;
	}

	public void setMagWenUpdate(int magWenUpdate) {
		this.magWenUpdate = magWenUpdate;
	}

	public int getMagSpeUpdate() {
		return magSpeUpdate;
	}

	public void setMagSpeUpdate(int magSpeUpdate) {
		this.magSpeUpdate = magSpeUpdate;
	}

	public String getMagSpeId() {
		return magSpeId;
	}

	public void setMagSpeId(String magSpeId) {
		this.magSpeId = magSpeId;
	}

	public String getMagWenId() {
		return magWenId;
	}

	public void setMagWenId(String magWenId) {
		this.magWenId = magWenId;
	}

	public String getMagManId() {
		return magManId;
	}

	public void setMagManId(String magManId) {
		this.magManId = magManId;
	}

	
}
