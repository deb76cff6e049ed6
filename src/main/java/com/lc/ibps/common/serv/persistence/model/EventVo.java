package com.lc.ibps.common.serv.persistence.model;

import java.util.List;

import com.lc.ibps.common.serv.persistence.entity.EventPo;

/**
 * Several events of one service and type, saved together in the order given.
 */
public class EventVo {

	private String serviceId;
	private String type;
	/**
	 * Events lacking a serviceId or type take them from this vo when saved.
	 */
	private List<EventPo> events;

	public String getServiceId() {
		return serviceId;
	}

	public String getType() {
		return type;
	}

	public List<EventPo> getEvents() {
		return events;
	}
}
