package com.lc.ibps.common.serv.persistence.entity;

import java.util.Date;

/**
 * A service (relServiceId) run before or after another (serviceId), in the order of sn.
 */
public class EventPo {

	/**
	 * Values of type; findByServiceId compares TYPE_ against them exactly.
	 */
	public static final String TYPE_BEFORE = "before";
	public static final String TYPE_AFTER = "after";

	private String id;
	private String serviceId;
	/**
	 * The service that runs; serviceId is the one it runs before or after.
	 */
	private String relServiceId;
	/** before or after */
	private String type;
	/**
	 * Order within one service and type; equal values are ordered by create time when read.
	 */
	private Integer sn;
	/** Y/N */
	private String enabled;
	/** Y: a failure of the service is only logged */
	private String ignoreException;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getRelServiceId() {
		return relServiceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}
}
