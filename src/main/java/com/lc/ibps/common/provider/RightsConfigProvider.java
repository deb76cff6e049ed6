/*
 * Exposes rights-configuration operations as a Spring service: listing the available rights types,
 * paged querying, fetching one record by id, and saving or removing records. Reads go straight to
 * RightsConfigRepository, while save and remove go through the lazily injected RightsConfig domain
 * bean. Each endpoint creates an APIResult and fills it on success. On any exception it passes the
 * result to setExceptionResult with the rights-config error code and that code's localized
 * message, then still returns the same result object. The query path first passes its filter
 * through handleParams, which turns an "ownRights" request parameter into a LIKE condition.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IRightsConfigMgrService;
import com.lc.ibps.common.api.IRightsConfigService;
import com.lc.ibps.common.rights.domain.RightsConfig;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;
import com.lc.ibps.common.rights.repository.RightsConfigRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONArray;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "权限配置管理" } , value="权限配置管理")
@Service
public class RightsConfigProvider extends GenericProvider implements IRightsConfigService, IRightsConfigMgrService {
	@Resource
	private RightsConfigRepository rightsConfigRepository;
	// Because of @Lazy, Spring injects a proxy here, and the actual RightsConfig bean is only
	// resolved when save or remove first calls it.
	@Resource
	@Lazy
	private RightsConfig rightConfig;
	
	@ApiOperation(value = "查询权限枚举信息(JSONArray)", notes = "查询权限枚举信息(JSONArray)")
	@Override
	public APIResult<JSONArray> getRightsTypeJSON(){
		// The data stays unset when RightsUtil throws, so the caller sees only the error state
		// written by setExceptionResult.
		APIResult<JSONArray> result = new APIResult<JSONArray>();
		try {
			JSONArray jsonArray = RightsUtil.getRightsTypeJSON();
			result.setData(jsonArray);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询权限枚举信息(list)", notes = "查询权限枚举信息(list)")
	@Override
	public APIResult<List<RightsType>> getRightsTypeList(){
		APIResult<List<RightsType>> result = new APIResult<List<RightsType>>();
		try {
			List<RightsType> rightsTypeList = RightsUtil.getRightsTypeList();
			result.setData(rightsTypeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "权限配置列表(分页条件查询)数据", notes = "权限配置列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<RightsConfigPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<RightsConfigPo>> result = new APIResult<APIPageList<RightsConfigPo>>();
		try {
			// The filter built from the request must be finished, including the extra condition
			// from handleParams, before the repository query runs on the next lines.
			QueryFilter queryFilter = getQueryFilter(request);
			//处理参数
			handleParams("query", request, queryFilter);
			List<RightsConfigPo> listData = rightsConfigRepository.query(queryFilter);
			// The repository's list is wrapped into the paged response shape that the endpoint
			// signature requires.
			APIPageList<RightsConfigPo> pageList = getAPIPageList(listData);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "查询权限配置信息", notes = "根据传入id查询，并返回权限配置信息")
	@Override
	public APIResult<RightsConfigPo> get(
			@ApiParam(name = "rightsConfigId", value = "权限配置id", required = true)
			@RequestParam(name = "rightsConfigId", required = true)String rightsConfigId) {
		APIResult<RightsConfigPo> result = new APIResult<RightsConfigPo>();
		try {
			// Whatever the repository returns for this id is placed in the result without a check.
			RightsConfigPo rightsConfigPo = rightsConfigRepository.get(rightsConfigId);
			result.setData(rightsConfigPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "保存权限配置信息", notes = "保存权限配置信息", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> save(
			@ApiParam(name = "rightsConfigPo", value = "权限配置信息对象", required = true)
			@RequestBody(required = true)RightsConfigPo rightsConfigPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The object's toString is built here even when debug logging is off.
			logger.debug("com.lc.ibps.common.provider.RightsConfigProvider.save()--->rightsConfigPo: {}", rightsConfigPo.toString());
			rightConfig.save(rightsConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsConfigProvider.save"));
			// The id is read from the same object after save has run, so the response carries the
			// id that object holds once saving is done.
			result.addVariable("id", rightsConfigPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "删除权限配置记录", notes = "删除权限配置记录" , extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "rightConfigIds", value = "权限配置id数组", required = true)
			@RequestParam(name = "rightConfigIds", required = true) String[] rightConfigIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Spring binds the request parameter to the array, so rightConfigIds=a,b arrives as
			// ["a","b"] and both ids are passed in one call.
			rightConfig.deleteByIds(rightConfigIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsConfigProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 
	 * <pre>
	 * 处理参数
	 * </pre>
	 *
	 * @param method
	 * @param request
	 * @param queryFilter
	 */
	private void handleParams(String method, APIRequest request, QueryFilter queryFilter) {
		List<APIRequestParameter> parameters = request.getParameters();
		// With no request parameters, the filter is left exactly as getQueryFilter built it.
		if(BeanUtils.isNotEmpty(parameters)){
			// The method argument is used only to label this debug line.
			logger.debug("com.lc.ibps.common.provider.RightsConfigProvider."+method+"()--->params={}", parameters.toString());
			for (APIRequestParameter apiRequestParameter : parameters) {
				String key = apiRequestParameter.getKey();
				String value = apiRequestParameter.getValue();
				// Only the "ownRights" key is handled here, and any other keys are skipped by this
				// loop.
				if ("ownRights".equals(key)) {
					// For example, a value of "read" adds a condition on column own_Rights_ with
					// the pattern "%read%", so any stored string containing "read" matches. The
					// raw "read" is kept alongside the pattern.
					queryFilter.addFilterWithRealValue("own_Rights_", "%"+value+"%", value, QueryOP.LIKE);
				}
			}
		}
	}
	
}
