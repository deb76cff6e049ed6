package com.lc.ibps.common.vo;

import java.util.Map;

import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * A request to run a service: its key, the mode (formal runs the events too, test only the
 * service), the params and the form of the answer (string, object or list).
 */
public class ServiceExecuteVo {

	/**
	 * Formal runs the service and its events; test runs only the service.
	 */
	public static final String TYPE_FORMAL = "formal";
	public static final String TYPE_TEST = "test";
	public static final String RETURN_TYPE_STRING = "string";
	public static final String RETURN_TYPE_OBJECT = "object";
	public static final String RETURN_TYPE_LIST = "list";

	/**
	 * The key the service is stored under; in test mode servicePo is used when nothing is stored
	 * there.
	 */
	private String key;
	private String type;
	private String returnType;
	/**
	 * Parameters passed to the service by name.
	 */
	private Map<String, Object> params;
	/** the service to test when none is stored under the key */
	private ServicePo servicePo;

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getReturnType() {
		return returnType;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public ServicePo getServicePo() {
		return servicePo;
	}
}
