/*
 * Serves read-only lookups of organisation-related constant sets (party types, attribute types,
 * attribute data types, and group, user and organisation statuses), plus an optional version-info
 * map read from Redis. Each method builds a fresh APIResult and fills its data inside a try block.
 * On any exception it passes the result to setExceptionResult with a StateEnum code and a
 * localized message, so failures inside the try come back as error results rather than as thrown
 * exceptions. No state is shared between the methods.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.OrgStatus;
import com.lc.ibps.api.org.constant.PartyAttrDataType;
import com.lc.ibps.api.org.constant.PartyAttrType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：常量信息 Provider实现类
 * </pre>
 */
@Api(tags = {"常量信息"}, value = "常量信息")
@Service
public class PartyInfoProvider extends GenericProvider implements IPartyInfoService {

	@ApiOperation(value = "获取机构岗位枚举值", notes = "获取机构岗位枚举值")
	@Override
	public APIResult<PartyType[]> findPartyType() {
		APIResult<PartyType[]> result = new APIResult<>();

		try {
			// Only the organisation and position types are returned, in that order, and a new
			// array is built on every call, so a caller that changes its copy does not affect
			// later calls.
			PartyType[] types = new PartyType[]{PartyType.ORG, PartyType.POSITION};
			result.setData(types);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("code." + StateEnum.ERROR_ENTITY.getCode()), e);
		}

		return result;
	}

	@ApiOperation(value = "获取属性类型", notes = "获取属性类型")
	@Override
	public APIResult<List<PartyAttrType>> findPartyAttrTypes() {
		APIResult<List<PartyAttrType>> result = new APIResult<>();

		try {
			List<PartyAttrType> partyAttrTypes = PartyAttrType.list();
			result.setData(partyAttrTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), I18nUtil.getMessage(StateEnum.ERROR_ATTR.getCode() + ""), e);
		}

		return result;
	}

	@ApiOperation(value = "获取数据类型", notes = "获取数据类型")
	@Override
	public APIResult<List<PartyAttrDataType>> findPartyAttrDataTypes() {
    	APIResult<List<PartyAttrDataType>> result = new APIResult<List<PartyAttrDataType>>();

    	try {
    		List<PartyAttrDataType> partyAttrDataTypes = PartyAttrDataType.list();
    		result.setData(partyAttrDataTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), I18nUtil.getMessage(StateEnum.ERROR_ATTR.getCode() + ""), e);
		}

    	return result;
	}

	@ApiOperation(value = "获取不包含角色的参与者类型", notes = "获取不包含角色的参与者类型")
	@Override
	public APIResult<List<PartyType>> findPartyTypes() {
		APIResult<List<PartyType>> result = new APIResult<>();

		try {
			// This list comes from listWithoutRole rather than from the fixed two-element array in
			// findPartyType, so its contents follow whatever that enum method yields.
			List<PartyType> partyTypes = PartyType.listWithoutRole();

			result.setData(partyTypes);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("code." + StateEnum.ERROR_ENTITY.getCode()), e);
		}

		return result;
	}

	@ApiOperation(value = "获取用户组状态列表", notes = "获取用户组状态列表")
	@Override
	public APIResult<GroupStatus[]> findGroupStatus() {
		APIResult<GroupStatus[]> result = new APIResult<>();

		try {
			// The Java enum values() method returns a new copy of the constants in declaration
			// order on each call.
			GroupStatus[] statuses = GroupStatus.values();
			result.setData(statuses);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), I18nUtil.getMessage(StateEnum.ERROR_GROUP.getCode() + ""), e);
		}

		return result;
	}

	@ApiOperation(value = "获取用户状态列表", notes = "获取用户状态列表")
	@Override
	public APIResult<UserStatus[]> findUserStatus() {
		APIResult<UserStatus[]> result = new APIResult<>();

		try {
			UserStatus[] statuses = UserStatus.values();
			result.setData(statuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EMPLOYEE.getCode() + ""), e);
		}

		return result;
	}

	@ApiOperation(value = "获取组织状态列表", notes = "获取用户状态列表")
	@Override
	public APIResult<OrgStatus[]> findOrgStatus() {
		APIResult<OrgStatus[]> result = new APIResult<>();

		try {
			OrgStatus[] statuses = OrgStatus.values();
			result.setData(statuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_ORG.getCode() + ""), e);
		}

		return result;
	}

	@ApiOperation(value = "获取版本信息", notes = "获取版本信息")
	@Override
	public APIResult<Map<String,Object>> getVerInfo() {
		APIResult<Map<String,Object>> result = new APIResult<>();
		try {
			// Boolean.valueOf yields true only for the text "true", ignoring case. A missing
			// property falls back to "false", and any other text also counts as false.
			boolean showVer = Boolean.valueOf(AppUtil.getProperty("showVer", "false"));
			// When the flag is off, the result is returned with no data and no error, so clients
			// must handle an empty payload.
			if(showVer) {
				// The template is fetched from the application context on each call rather than
				// injected, and because it is a raw type every value read below is an untyped
				// Object.
				RedisTemplate cache = AppUtil.getBean(RedisTemplate.class);
				ValueOperations options = cache.opsForValue();
				// Each entry takes the value stored under the Redis key of the same name, and
				// ValueOperations.get returns null for an absent key, which is passed on to the
				// builder. The showVer entry is always true here, because this branch only runs
				// when the flag is set.
				Map<String,Object> data = builder()
						.put("vfyInfo", options.get("vfyInfo"))
						.put("vfyPubver", options.get("vfyPubver"))
						.put("vfyInnver", options.get("vfyInnver"))
						.put("pubData", options.get("pubData"))
						.put("expData", options.get("expData"))
						.put("vfyLicTypeData", options.get("vfyLicTypeData"))
						.put("vfyVersionData", options.get("vfyVersionData"))
						.put("showVer",showVer)
						.build();
				result.setData(data);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_ORG.getCode() + ""), e);
		}
		return result;
	}

}
