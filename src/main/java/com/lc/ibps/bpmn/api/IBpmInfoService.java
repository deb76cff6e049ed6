package com.lc.ibps.bpmn.api;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * System facts of the BPM engine, another server.
 */
public interface IBpmInfoService {

	/**
	 * Callers check isSuccess() before reading the data.
	 */
	APIResult<Map<String, Object>> systemInfo();
}
