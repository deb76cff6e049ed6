/*
 * Serves subsystem management as service methods that return APIResult envelopes: paged and
 * unpaged queries, a full listing, a tree, a single fetch, a new-record template, the current
 * user's subsystems, save and delete. Reads go to SubSystemRepository, writes go to the lazily
 * injected SubSystem domain bean, and the per-user list comes from ISubSysQueryService. Every
 * public method catches any exception and turns it into the ERROR_SYSTEM_SUBSYSTEM code with its
 * localized message instead of throwing it on. The unpaged find goes through the private query
 * helper, which turns paging off, drops parent nodes and keeps the configured default subsystem.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.auth.service.ISubSysQueryService;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ISubSystemMgrService;
import com.lc.ibps.common.api.ISubSystemService;
import com.lc.ibps.org.auth.builder.SubSytemBuilder;
import com.lc.ibps.org.auth.domain.SubSystem;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 子系统provider
 *
 */
@Api(tags = "子系统管理", value = "子系统管理")
@Service
public class SubSystemProvider extends GenericProvider implements ISubSystemService,ISubSystemMgrService {

	@Resource
	private SubSystemRepository subSystemRepository;
	@Resource
	private ISubSysQueryService subSysQueryService;
	@Resource
	@Lazy
	private SubSystem subSystem;

	/**
	 * Read once when the provider instance is created; falls back to "1" when the property is
	 * absent, and is used only by the private query helper.
	 */
	private String defaultSystemId = AppUtil.getProperty("auth.subsys.default.id", "1");

	@ApiOperation(value = "获取子系统列表", notes = "获取子系统列表")
	@Override
	public APIResult<APIPageList<SubSystemPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<SubSystemPo>> result = new APIResult<>();
		List<APIRequestParameter> parameters = request.getParameters();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.query()--->params: {}", BeanUtils.isNotEmpty(parameters) ? parameters.toString() : "");
		try {
			// Builds the filter, including any paging, from the request parameters, so the
			// repository returns only the requested page.
			QueryFilter queryFilter = getQueryFilter(request);
			List<SubSystemPo> list = subSystemRepository.query(queryFilter);
			// 分页处理的
			APIPageList<SubSystemPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			// Errors are not rethrown: the caller receives a result carrying the subsystem error
			// code and the localized message for that code.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "获取子系统列表(不分页)", notes = "获取子系统列表(不分页)")
	@Override
	public APIResult<List<SubSystemPo>> find(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<SubSystemPo>> result = new APIResult<>();
		List<APIRequestParameter> parameters = request.getParameters();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.find()--->params: {}", BeanUtils.isNotEmpty(parameters) ? parameters.toString() : "");
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// Resolves to the private query(QueryFilter) overload, not the public paged
			// query(APIRequest), because the argument is a QueryFilter.
			List<SubSystemPo> list=query(queryFilter);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}


	@ApiOperation(value = "获取所有的子系统", notes = "获取所有的子系统")
	@Override
	public APIResult<List<SubSystemPo>> findAllSubSystem() {
		APIResult<List<SubSystemPo>> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findAllSubSystem()--->");
		try {
			List<SubSystemPo> list = subSystemRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "获取树资源", notes = "获取树资源")
	@Override
	public APIResult<List<SubSystemPo>> findTreeData() {
		APIResult<List<SubSystemPo>> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findTreeData()--->");
		try {

			List<SubSystemPo> subSystemList = subSystemRepository.findAll();
			// Only a non-empty list gets the root record added and a tree built; an empty list is
			// returned as is, with no root.
			if (BeanUtils.isNotEmpty(subSystemList)) {
				// The root is fetched with "0" and appended, so the builder has a top node to hang
				// the loaded subsystems under.
				SubSystemPo subSystemPo = subSystemRepository.getRoot("0");
				subSystemList.add(subSystemPo);
				SubSytemBuilder.build(subSystemList);
			}
			result.setData(subSystemList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "获取子系统", notes = "获取子系统")
	@Override
	public APIResult<SubSystemPo> getSubSystem(@ApiParam(name = "systemId", value = "子系统id", required = true) @RequestParam(name = "systemId", required = true) String systemId) {
		APIResult<SubSystemPo> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.getSubSystem()--->systemId: {}", systemId);
		try {
			SubSystemPo subSystemPo = subSystemRepository.get(systemId);
			// Passes the single record through the same builder as the tree path before returning
			// it.
			SubSytemBuilder.build(subSystemPo);
			result.setData(subSystemPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "获取默认子系统", notes = "获取默认子系统")
	@Override
	public APIResult<SubSystemPo> getDefaultSystem(@ApiParam(name = "parentId", value = "父id", required = true) @RequestParam(name = "parentId", required = true) String parentId) {
		APIResult<SubSystemPo> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.getDefaultSystem()--->parentId: {}", parentId);
		try {
			// Fallback parent name, used when no subsystem exists with the given parentId.
			String parentName = "无";
			// Returns an unsaved template for a new subsystem: local, with a fixed logo icon,
			// under the given parent; nothing is persisted here.
			SubSystemPo subSystemPo = new SubSystemPo();
			subSystemPo.setParentId(parentId);
			subSystemPo.setIsLocal(true);
			subSystemPo.setLogo("ibps-icon ibps-icon-cogs");
			SubSystemPo parent = subSystemRepository.get(parentId);
			if (BeanUtils.isEmpty(parent)) {
				subSystemPo.setParentName(parentName);
			} else {
				subSystemPo.setParentName(parent.getName());
			}
			result.setData(subSystemPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户子系统", notes = "获取用户子系统")
	@Override
	public APIResult<List<SubSystemPo>> findCurrentUserSubSystem() {
		APIResult<List<SubSystemPo>> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findCurrentUserSubSystem()--->");
		try {
			// The service gets the super-user flag and the account of the current request context,
			// and returns the subsystem list as a JSON string, which is parsed back into
			// SubSystemPo objects.
			String subsystemListstr = subSysQueryService.getSubsystemListByUser(ContextUtil.isSuper(), ContextUtil.getCurrentUserAccount());
			List<SubSystemPo> subsystemList =JacksonUtil.getDTOList(subsystemListstr,SubSystemPo.class);
			result.setData(subsystemList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "保存", notes = "保存子系统", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "subSystemPo", value = "子系统对象", required = true) @RequestBody(required = true) SubSystemPo subSystemPo) {
		APIResult<Void> result = new APIResult<>();
		try {
			logger.debug("com.lc.ibps.common.provider.SubSystemProvider.save()--->subSystemPo: {}", subSystemPo.toString());
			// A subsystem that is not local must have a home page; otherwise the save is refused
			// with a localized exception, which the catch below turns into an error result.
			if (!subSystemPo.getIsLocal() && StringUtil.isBlank(subSystemPo.getHomePage())) {
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.SubSystemProvider.save.ex"));
			}
			subSystem.save(subSystemPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.SubSystemProvider.save"));
			// Reads the id from the object after the domain save and returns it to the caller as
			// the "id" variable.
			result.addVariable("id", subSystemPo.getId());
		} catch (Exception e) {
			// Uses the deep exception variant here, unlike the other methods, which use
			// setExceptionResult.
			setDeepExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	@ApiOperation(value = "删除子系统", notes = "删除子系统", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "systemIds", value = "子系统id数组", required = true) @RequestParam(name = "systemIds", required = true) String[] systemIds,
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam(required = false, defaultValue = "false", name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<>();
		logger.debug("com.lc.ibps.common.provider.SubSystemProvider.remove()--->systemIds: {}, cascade: {}", ArrayUtil.toString(systemIds), cascade);
		try {
			// cascade defaults to false when the request omits it, and both values are passed to
			// the domain delete.
			subSystem.deleteByIds(systemIds, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.SubSystemProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(),I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode()+""),e);
		}
		return result;
	}

	/**
	 * 子系统列表（不分页），去掉作为上级系统的节点，保留默认子系统
	 */
	private List<SubSystemPo> query(QueryFilter queryFilter) {
		// 不需要分页
		((DefaultQueryFilter) queryFilter).setPage(null);
		List<SubSystemPo> subSystemLists =subSystemRepository.query(queryFilter);
		if(BeanUtils.isEmpty(subSystemLists)){
			// Returns the shared immutable empty list, so callers must not add to it.
			return Collections.EMPTY_LIST;
		}

		// Collects the default subsystem first, so it survives even when it is the parent of other
		// rows and the filter below would drop it.
		List<SubSystemPo> list= new ArrayList<SubSystemPo>();
		for(SubSystemPo subSystemPo: subSystemLists){
			if(subSystemPo.getId().equals(defaultSystemId)){
				list.add(subSystemPo);
			}
		}
		List<SubSystemPo> subSystemList=getFilterParent(subSystemLists);
		// The default is appended after the leaves, so it can now appear twice when it is also a
		// leaf; the loop below removes the repeat.
		subSystemList.addAll(list);
		// Removes duplicates with contains, which relies on SubSystemPo equality, and keeps
		// first-seen order. Example: rows A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 2)
		// with default id "1" give leaves [C], then default A is added, so the result is [C, A].
		List<SubSystemPo> res =new ArrayList<SubSystemPo>();
		for(SubSystemPo subSystemPo: subSystemList){
			if(!res.contains(subSystemPo)){
				res.add(subSystemPo);
			}
		}
		return  res;
	}

	/**
	 * 过滤掉是上级系统的节点
	 */
	private List<SubSystemPo> getFilterParent(List<SubSystemPo> subSystemLists){
		List<SubSystemPo> subSystemList= new ArrayList<SubSystemPo>();
		// First pass collects each distinct parentId, null included; the second pass keeps only
		// rows whose id is not in that set, which means rows that no other row names as its
		// parent.
		List<String> pids=new ArrayList<String>();
		for(SubSystemPo subSystemPo : subSystemLists){
			if(!pids.contains(subSystemPo.getParentId())){
				pids.add(subSystemPo.getParentId());
			}
		}
		// Both passes use List.contains, so the cost grows with the square of the row count.
		// Example: parents {0, 1, 2} for rows with ids 1, 2, 3 leave only id 3.
		for(SubSystemPo subSystemPo : subSystemLists){
			if(!pids.contains(subSystemPo.getId())){
				subSystemList.add(subSystemPo);
			}
		}
		return subSystemList;
	}


}
