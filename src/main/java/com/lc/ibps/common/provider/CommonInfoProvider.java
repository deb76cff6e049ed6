/*
 * Exposes read-only lookup endpoints that return enumeration constants (structure types, client
 * statuses, scopes, grant types, API grant types and scopes, news statuses) plus a map of system
 * parameters. Each method wraps its value in an APIResult inside try/catch and, on failure,
 * reports through setExceptionResult with an error code chosen by area: category type, system
 * auth, news or system resources. systemInfo combines a local configuration property with the map
 * returned by the BPM info service, which it looks up at call time.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICommonInfoService;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 公共参数接口
 */
@Api(tags = "常量信息", value = "常量信息")
@Service
public class CommonInfoProvider extends GenericProvider implements ICommonInfoService {

	@Override
	@ApiOperation(value = "获取结构类型", notes = "获取结构类型")
	public APIResult<StruType[]> findCategoryType() {
		APIResult<StruType[]> result = new APIResult<StruType[]>();
		try {
			// values() returns a fresh array on every call, so a caller that alters the returned
			// array cannot change the enum's constants.
			StruType[] types = StruType.values();
			result.setData(types);
		} catch (Exception e) {
			// Only this endpoint uses the category-type error code.
			setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_TYPE.getCode() + ""), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取第三方状态类型", notes = "获取第三方状态类型")
	public APIResult<List<ClientStatus>> findClientStatus() {
		APIResult<List<ClientStatus>> result = new APIResult<List<ClientStatus>>();
		try {
			List<ClientStatus> clientStatus = ClientStatus.getValidStatuses();
			result.setData(clientStatus);
		} catch (Exception e) {
			// The four auth-related endpoints (client statuses, scopes, grant types, API grant
			// types and API scopes) share the ERROR_SYSTEM_AUTH code.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取第三方授权作用域枚举值", notes = "获取第三方授权作用域枚举值")
	public APIResult<List<Scope>> findScopes() {
		APIResult<List<Scope>> result = new APIResult<List<Scope>>();
		try {
			List<Scope> scopeStatuses = Scope.getValidStatuses();
			result.setData(scopeStatuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取第三方授权授权类型", notes = "获取第三方授权授权类型")
	public APIResult<List<GrantType>> findGrantTypes() {
		APIResult<List<GrantType>> result = new APIResult<List<GrantType>>();
		try {
			List<GrantType> grantTypes = GrantType.getValidStatuses();
			result.setData(grantTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
		}
		return result;

	}

	@Override
	@ApiOperation(value = "获取API授权类型", notes = "获取API授权类型")
	public APIResult<List<ApiGrantType>> findApiGrantTypes() {
		APIResult<List<ApiGrantType>> result = new APIResult<List<ApiGrantType>>();
		try {
			List<ApiGrantType> grantTypes = ApiGrantType.list();
			result.setData(grantTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "获取Api授权类型", notes = "获取第三方授权授权类型")
	public APIResult<List<ApiScope>> findApiScope() {
		APIResult<List<ApiScope>> result = new APIResult<List<ApiScope>>();
		try {
			List<ApiScope> apiScopes = ApiScope.list();
			result.setData(apiScopes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
		}
		return result;

	}

	@Override
	@ApiOperation(value = "获取公告状态", notes = "获取公告状态")
	public APIResult<List<NewsStatus>> findNewsStatus() {
		APIResult<List<NewsStatus>> result = new APIResult<List<NewsStatus>>();
		try {
			List<NewsStatus> grantTypes = NewsStatus.getValidStatuses();
			result.setData(grantTypes);
		} catch (Exception e) {
			// News statuses report failures under the news error code.
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode() + ""), e);
		}
		return result;
	}

	@ApiOperation(value = "获取系统参数", notes = "获取系统参数")
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		try {
			Map<String, Object> info = new HashMap<String, Object>();
			// Read from the "file.maxUploadSize" property as a Long and stored under the
			// "maxUploadSize" key.
			Long maxUploadSize = AppUtil.getProperty("file.maxUploadSize", Long.class);
			info.put("maxUploadSize", maxUploadSize);

			// The BPM service is fetched from the application context on each call rather than
			// injected as a field.
			IBpmInfoService bpmInfoService = AppUtil.getBean(IBpmInfoService.class);
			APIResult<Map<String, Object>> infoResult = bpmInfoService.systemInfo();
			// The BPM map is merged only when its result reports success; otherwise the caller
			// gets just maxUploadSize. Because putAll runs after maxUploadSize is stored, a
			// "maxUploadSize" key from the BPM map would replace the local value. A null data map
			// on success would throw inside putAll and end in the catch below.
			if (infoResult.isSuccess()) {
				info.putAll(infoResult.getData());
			}
			result.setData(info);
		} catch (Exception e) {
			// Failures in the property read, the bean lookup or the merge all map to the
			// system-resources error code.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode() + ""), e);
		}
		return result;
	}

}
