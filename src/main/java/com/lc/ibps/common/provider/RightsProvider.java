/*
 * Serves permission checks for users: it builds a user's permission map, tests a rights request
 * against a supplied map, and filters JSON items, dialog buttons or form templates by a map.
 * getPermissionsMap asks the strategy for every RightsType and keeps only the non-empty lists.
 * filterRights calls getPermissionsMap first and passes the resulting map on to the button and
 * template filters. Each public method catches any exception and returns it as an error result
 * carrying the rights-config error code instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IRightsMgrService;
import com.lc.ibps.common.api.IRightsService;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.rights.repository.RightsConfigRepository;
import com.lc.ibps.common.rights.strategy.RightsStrategy;
import com.lc.ibps.common.rights.strategy.RightsStrategyFactory;
import com.lc.ibps.common.util.FilterRightsUtil;
import com.lc.ibps.common.util.JacksonFilterRightsUtil;
import com.lc.ibps.common.vo.FilterRightsVo;
import com.lc.ibps.common.vo.RightsRequestVo;
import com.lc.ibps.common.vo.RightsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 权限配置 服务Api类
 */
@Api(tags = "权限配置管理", value = "权限配置管理")
@Service
public class RightsProvider extends GenericProvider implements IRightsService, IRightsMgrService {

    @Resource
    private RightsConfigRepository rightsConfigRepository;

    /**
     * The map is filled by asking the strategy of every RightsType for this user's values. Types
     * whose list is empty are left out, so a user with no rights gets an empty map rather than
     * null. If any strategy throws, no map is set and the result carries the error instead.
     */
    @ApiOperation(value = "根据用户Id获取权限", notes = "根据用户Id获取权限", hidden = true)
    @Override
    public APIResult<Map<RightsType, List<String>>> getPermissionsMap(
            @ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
        APIResult<Map<RightsType, List<String>>> result = new APIResult<Map<RightsType, List<String>>>();
        try {
            Map<RightsType, List<String>> map = new HashMap<RightsType, List<String>>();
            for (RightsType rightsType : RightsType.values()) {
                List<String> rightsValue = RightsStrategyFactory.get(rightsType).getRightsValue(userId);
                if (BeanUtils.isNotEmpty(rightsValue)) {
                    map.put(rightsType, rightsValue);
                }
            }
            result.setData(map);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "判断用户权限", notes = "判断用户权限", hidden = true)
    @Override
    public APIResult<Boolean> hasRight(
            @ApiParam(name = "rightsRequestVo", value = "权限请求对象", required = true) @RequestBody(required = true) RightsRequestVo rightsRequestVo) {
        APIResult<Boolean> result = new APIResult<Boolean>();
        try {
            // The request's type key picks both the RightsType and the strategy that judges it.
            RightsType rightsType = RightsType.fromKey(rightsRequestVo.getType());
            RightsStrategy rightsStrategy = RightsStrategyFactory.get(rightsType);
            String[] rights = null;
            // A comma-separated id string becomes the rights array, so "a,b" gives ["a","b"].
            // Parts are not trimmed, so "a, b" gives "a" and " b". When the string is empty,
            // rights stays null and the strategy decides what null means.
            if (JsonUtil.isNotEmpty(rightsRequestVo.getRightsId())) {
                rights = rightsRequestVo.getRightsId().split(",");
            }
            result.setData(rightsStrategy.hasRights(rightsRequestVo.getPermissionsMap(), rights));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "权限过滤", notes = "权限过滤", hidden = true)
    @Override
    public APIResult<String> filterRight(
            @ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid RightsVo rightsVo) {
        APIResult<String> result = new APIResult<String>();
        try {
            JSONArray filterValues = new JSONArray();
            // The rights list is written to JSON with Jackson and read back as a json-lib array so
            // each element can be handled as a JSONObject. The cast below requires every element
            // to be a JSON object.
            String rightArrayStr = JacksonUtil.toJsonString(rightsVo.getRightsList());
            JSONArray jsonArray =  JSONArray.fromObject(rightArrayStr);
            for (Object obj : jsonArray) {
                JSONObject jsonObject = (JSONObject) obj;
                JSONArray rights =  JsonUtil.getJSONArray(jsonObject, "rights");
                // Items with no "rights" array, or an empty one, are kept without any check. The
                // others are kept only when RightsUtil accepts them against the map, and kept
                // items stay in their original order.
                if(JsonUtil.isEmpty(rights)){
                    filterValues.add(obj);
                    continue;
                }
                if(RightsUtil.hasRight(rights, rightsVo.getPermissionsMap())){
                    filterValues.add(obj);
                }
            }
            result.setData(filterValues.toString());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "权限过滤", notes = "权限过滤", hidden = true)
    @Override
    public APIResult<FilterRightsVo> filterRights(
            @ApiParam(name = "rightsVo", value = "权限请求对象", required = true) @RequestBody(required = true) @Valid FilterRightsVo rightsVo) {
        APIResult<FilterRightsVo> result = new APIResult<FilterRightsVo>();
        try {
            FilterRightsVo retVo = new FilterRightsVo();
        	Map<RightsType, List<String>> permissionsMap = null;
        	// The user's permissions are looked up through the same provider method used for the
        	// permission map.
        	APIResult<Map<RightsType, List<String>>> ret = getPermissionsMap(rightsVo.getUserId());
        	// A failed lookup is not passed on to the caller: permissionsMap stays null, and that
        	// null is what the button and template filters below receive.
        	if(ret.isSuccess()){
        	    permissionsMap = ret.getData();
        	}
        	retVo.setPermissionsMap(permissionsMap);
        	// Dialog buttons are filtered only when some were sent; otherwise the returned object
        	// has none set.
        	if(!JacksonUtil.isEmpty(rightsVo.getDialogsButtons())){
        		String buttons = FilterRightsUtil.getButtonsFilterValue(rightsVo.getDialogsButtons(), permissionsMap);
        		retVo.setDialogsButtons(buttons);
        	}
        	
        	// The property com.lc.ibps.form.build.jackson, false when absent, chooses between the
        	// Jackson-based and the json-lib-based template filter. Both receive the same request
        	// and map.
        	boolean isJackson = AppUtil.getProperty("com.lc.ibps.form.build.jackson", Boolean.class, false);
        	if(isJackson) {
        		retVo.setRightsList(JacksonFilterRightsUtil.getTemplates(rightsVo, permissionsMap));
        	}else {
        		retVo.setRightsList(FilterRightsUtil.getTemplates(rightsVo, permissionsMap));
        	}
        	result.setData(retVo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RIGHTSCONFIG.getCode() + ""), e);
        }
        return result;
    }
}
