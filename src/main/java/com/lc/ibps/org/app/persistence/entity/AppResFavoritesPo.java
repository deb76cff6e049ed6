package com.lc.ibps.org.app.persistence.entity;

/**
 * An app menu a user (or, as user "-1", the system) keeps among its favourites, in sn order.
 */
public class AppResFavoritesPo {

	private String id;
	private String userId;
	private String resId;
	/**
	 * Position among the user's favourites. findByUserId returns them in this order.
	 */
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
