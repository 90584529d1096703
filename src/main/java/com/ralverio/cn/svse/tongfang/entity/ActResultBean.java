/*
 * Serializable holder for three int values, shakeNo, rank and money, with plain getters and
 * setters and no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ActResultBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int shakeNo;
	private int rank;
	private int money;

	public int getShakeNo() {
		return shakeNo;
	}

	public void setShakeNo(int shakeNo) {
		this.shakeNo = shakeNo;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
