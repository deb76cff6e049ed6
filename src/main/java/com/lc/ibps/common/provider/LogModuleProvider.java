/*
 * Exposes operation-log module records as the ILogModuleService API. Reads (paged query, get by
 * id) go to LogModuleRepository, and writes (save, delete) go to the LogModule domain object.
 * Every method catches its own exceptions and turns them into an error result with
 * StateEnum.ERROR_SYSTEM_LOG_MODULE's code and localized message. Unlike the event endpoints, both
 * collaborators are injected without @Lazy.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ILogModuleService;
import com.lc.ibps.common.log.domain.LogModule;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.repository.LogModuleRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：操作日志模块 提供接口
 * </pre>
 */
@Api(tags = "操作日志模块管理", value = "操作日志模块管理")
@Service
public class LogModuleProvider extends GenericProvider implements ILogModuleService {
	@Resource
	private LogModuleRepository logModuleRepository;
	/**
	 * Domain object that handles both writes. It is also injected eagerly.
	 */
	@Resource
	private LogModule logModule;
	
	/**
	 * Converts the request into a QueryFilter, queries the repository, and wraps the list as an
	 * APIPageList. On success only the data is set, and no message text is added.
	 */
	@ApiOperation(value = "操作日志模块分页查询数据", notes = "操作日志模块分页查询数据")
	@Override
	public APIResult<APIPageList<LogModulePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<LogModulePo>> result = new APIResult<APIPageList<LogModulePo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			List<LogModulePo> list = logModuleRepository.query(queryFilter);
			APIPageList<LogModulePo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Returns the repository's record for the id as the result data. Any exception becomes the
	 * log-module error result.
	 */
	@ApiOperation(value = "查询", notes = "根据传入id查询")
	@Override
	public APIResult<LogModulePo> get(@ApiParam(name = "id", value = "数据id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<LogModulePo> result = new APIResult<LogModulePo>();
		try {
			LogModulePo logModulePo = logModuleRepository.get(id);
			result.setData(logModulePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Saves one module through LogModule.save. The result holds no data, and a failure shows only
	 * through the error code and message set in the catch.
	 */
	@ApiOperation(value = "保存操作日志模块", notes = "保存操作日志模块", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "logModulePo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LogModulePo logModulePo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logModule.save(logModulePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Deletes every listed id in one LogModule.deleteByIds call, so a failure reports a single
	 * error for the whole array.
	 */
	@ApiOperation(value = "保存操作日志模块", notes = "保存操作日志模块", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logModule.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG_MODULE.getCode() + ""), e);
		}
		return result;
	}
}
