package com.lc.ibps.common.serv.persistence.entity;

import java.util.Date;

/**
 * A callable service: an HTTP address (relative ones are taken from this service's base URL), its
 * method (GET/POST, or the operation of a web service), and the request handler and response
 * parser that build the call and read the answer.
 */
public class ServicePo {

	private String id;
	/**
	 * Lookup key for getByKey; services read from WSDL get "serviceName.operation".
	 */
	private String key;
	private String name;
	private String parentId;
	/** local or remote (ResourceEnum) */
	private String type;
	private String address;
	private String method;
	/** target namespace of a web service operation */
	private String namespace;
	/**
	 * Key under which RequestHandlerUtil finds the handler that builds the HTTP request.
	 */
	private String requestHandler;
	/**
	 * Key under which ResponseParserUtil finds the parser that turns the response body into text.
	 */
	private String responseParser;
	/** JSON list of the parameters ({name, type}) */
	private String params;
	/** Y: a failure is only logged */
	private String ignoreException;
	private String description;
	private Date createTime;

	public ServicePo() {
	}

	/**
	 * Used for tree folder nodes, which have only an id, a name and a parent.
	 */
	public ServicePo(String id, String name, String parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddress() {
		return address;
	}

	public String getMethod() {
		return method;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getRequestHandler() {
		return requestHandler;
	}

	public String getResponseParser() {
		return responseParser;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}
}
