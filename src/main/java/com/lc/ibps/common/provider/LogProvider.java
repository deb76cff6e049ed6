/*
 * Exposes operation-log records through a service that can page through them, fetch one, and store
 * one or many. Reads go through LogRepository, and each read is bracketed: setNonNeedKeyword is
 * called before the repository call, and removeNonNeedKeyword is called in a finally block, so the
 * setting is undone whether the read succeeds or throws. Writes skip the repository and pass each
 * LogPo to LogUtils.saveLog. Every method returns an APIResult, and any exception is caught and
 * turned into an ERROR_SYSTEM_LOG result with its localized message.
 */
package com.lc.ibps.common.provider;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ILogMgrService;
import com.lc.ibps.common.api.ILogService;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lc.ibps.common.log.utils.LogUtils;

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

@Api(tags = { "操作日志管理" }, value = "操作日志管理")
@Service
public class LogProvider extends GenericProvider  implements ILogMgrService,ILogService {
	@Resource
	private LogRepository logRepository;

	
	@ApiOperation(value = "操作日志分页查询数据", notes = "操作日志分页查询数据")
	@Override
	public APIResult<APIPageList<LogPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<LogPo>> result = new APIResult<APIPageList<LogPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
            // The sort list is set after getQueryFilter has built the filter from the request, so
            // this single CREATE_TIME_ descending sort is what the filter carries, and newest
            // entries come first.
            DefaultFieldSort sort = new DefaultFieldSort("CREATE_TIME_", Direction.DESC);
            List<FieldSort> sortFields = Lists.newArrayList();
            sortFields.add(sort);
            queryFilter.setFieldSortList(sortFields);
            // This must run before the repository query. The matching removeNonNeedKeyword in the
            // finally block undoes it on every exit path, including the early return in the catch.
            logRepository.setNonNeedKeyword();
			List<LogPo> list=logRepository.query(queryFilter);
			// getAPIPageList wraps the queried list in the paged structure the API returns.
			APIPageList<LogPo> pageList=getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG.getCode()+""), e);
			// Returning from inside the catch still runs the finally block before the method
			// exits.
			return result;
		} finally {
			logRepository.removeNonNeedKeyword();
		}
		return result;
	}
	
	@ApiOperation(value = "查询", notes = "根据传入id查询")
	@Override
	public APIResult<LogPo> get(@ApiParam(name = "id", value = "数据id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<LogPo> result = new APIResult<LogPo>();
		try {
			// The same set/remove bracket as in query surrounds this single-record read.
			logRepository.setNonNeedKeyword();
			LogPo logPo=logRepository.get(id);
			result.setData(logPo);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG.getCode()+""), e);
			return result;
		} finally {
			logRepository.removeNonNeedKeyword();
		}
		return result;
	}
	
	@ApiOperation(value = "保存操作日志", notes = "保存操作日志",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "logPo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LogPo logPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Saving goes through LogUtils rather than logRepository, so no keyword bracket is
			// needed here.
			LogUtils.saveLog(logPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存操作日志", notes = "保存操作日志",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> saveLogs(@ApiParam(name = "logPos", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) List<LogPo> logPos) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Entries are saved one by one. The first one that throws jumps to the catch, so
			// entries after it in the list are not attempted. A null list throws here and is
			// reported as the same error result.
			for (LogPo logPo : logPos) {
				LogUtils.saveLog(logPo);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_LOG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_LOG.getCode()+""), e);
		}
		return result;
	}
	

	
}
