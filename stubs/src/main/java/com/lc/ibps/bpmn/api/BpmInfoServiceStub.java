/*
 * Stand-in for the BPM engine, another server that is not rebuilt here. It answers systemInfo
 * with the facts the setting bpm.info.* gives (none by default), as a success.
 */
package com.lc.ibps.bpmn.api;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;

@Service
public class BpmInfoServiceStub implements IBpmInfoService {

	private final Environment env;

	public BpmInfoServiceStub(Environment env) {
		this.env = env;
	}

	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<>();
		result.setData(new HashMap<>(Binder.get(env).bind("bpm.info", Bindable.mapOf(String.class, Object.class)).orElse(new HashMap<>())));
		return result;
	}
}
