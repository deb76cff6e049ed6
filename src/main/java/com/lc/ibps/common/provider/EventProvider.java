/*
 * Exposes service-event management as the IEventService API. Each endpoint builds its own
 * APIResult, delegates to a collaborator, then sets a localized message. Writes go through the
 * injected Event domain object: single and batch save, the three enabled-state changes, the
 * ignore-exception flag, delete and sort. The two reads, paged query and get by id, go straight to
 * EventRepository. Any exception thrown inside a call is caught and turned into an error result
 * carrying StateEnum.ERROR_EVENT's code and its localized text, so callers inspect the result
 * instead of catching.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IEventService;
import com.lc.ibps.common.serv.domain.Event;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *
 * <pre>
 * 描述：服务事件 提供接口实现类
 * </pre>
 */
@Api(tags = "服务事件管理", value = "服务事件管理")
@Service
public class EventProvider extends GenericProvider implements IEventService {

	@Lazy
	@Resource
	private EventRepository eventRepository;
	/**
	 * Domain object that performs every write. It is also a lazy proxy, so its bean is looked up
	 * on the first write call.
	 */
	@Resource
	@Lazy
	private Event event;

	/**
	 * Saves one event through Event.save, and whether that inserts or updates is decided there.
	 * The debug line calls eventPo.toString() inside the try, so a null body ends in the
	 * ERROR_EVENT result instead of escaping the method.
	 */
	@ApiOperation(value = "保存服务事件", notes = "保存服务事件", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.EventProvider.save()--->EventPo={}", eventPo.toString());
			event.save(eventPo);
			// The success message is set only after event.save returns, so a failed save never
			// carries it.
			result.setMessage(I18nUtil.getMessage("保存服务事件成功"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Updates the exception-handling flag through Event.changeIgnoreException. Unlike save,
	 * nothing is logged, and the message key is this method's fully qualified name, which I18nUtil
	 * resolves to the display text.
	 */
	@ApiOperation(value = "修改事件异常处理标识", notes = "修改事件异常处理标识", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> changeIgnoreException(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeIgnoreException(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeIgnoreException"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Changes the enabled state through Event.changeEnabled. The two endpoints below take the same
	 * EventPo body but call separate Event methods, changeEnabledBeforeEvent and
	 * changeEnabledAfterEvent.
	 */
	@ApiOperation(value = "修改事件状态", notes = "修改事件状态", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> changeEnabled(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabled(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabled"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Same flow as changeEnabled, but delegating to Event.changeEnabledBeforeEvent. A failure
	 * anywhere in that call produces one ERROR_EVENT result.
	 */
	@ApiOperation(value = "修改事件级联前置事件状态", notes = "修改事件级联前置事件状态", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> changeEnabledBeforeEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabledBeforeEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledBeforeEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Mirror of the previous endpoint, calling Event.changeEnabledAfterEvent. Its message key
	 * differs only in the method-name suffix.
	 */
	@ApiOperation(value = "修改事件级联后置事件状态", notes = "修改事件级联后置事件状态", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> changeEnabledAfterEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabledAfterEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledAfterEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Takes an EventVo rather than an EventPo, which selects the other Event.save overload. The
	 * whole batch is a single call, so one exception yields a single error result for the request.
	 * How much was stored before that exception is decided inside Event.
	 */
	@ApiOperation(value = "批量保存服务事件", notes = "批量保存服务事件", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> saveBatch(@ApiParam(name = "eventVo", value = "服务事件参数对象", required = true) @RequestBody(required = true) EventVo eventVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.save(eventVo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveBatch"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Builds a QueryFilter from the request with GenericProvider.getQueryFilter, runs it on the
	 * repository, and wraps the returned list with getAPIPageList to form the paged response.
	 */
	@ApiOperation(value = "获取服务事件列表", notes = "获取服务事件列表")
	@Override
	public APIResult<APIPageList<EventPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<EventPo>> result = new APIResult<APIPageList<EventPo>>();
		try {
			// Parameters are logged only when BeanUtils reports them non-empty, and an empty
			// string is logged otherwise. The request itself is dereferenced here, so a null
			// request lands in the catch.
			logger.debug("com.lc.ibps.common.provider.EventProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			QueryFilter queryFilter = getQueryFilter(request);
			List<EventPo> listData = eventRepository.query(queryFilter);
			APIPageList<EventPo> resultData = getAPIPageList(listData);
			result.setData(resultData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Reads one event by id straight from the repository. The result carries whatever the
	 * repository returns for that id, and the success message is set whenever no exception is
	 * thrown.
	 */
	@ApiOperation(value = "获取服务事件", notes = "获取服务事件")
	@Override
	public APIResult<EventPo> get(@ApiParam(name = "id", value = "服务事件id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<EventPo> result = new APIResult<EventPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.EventProvider.get()--->id={}", id);
			EventPo po = eventRepository.get(id);
			result.setData(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Deletes all listed ids in one Event.deleteByIds call. Arrays.toString keeps the log
	 * readable: ids {"a","b"} are logged as [a, b].
	 */
	@ApiOperation(value = "删除服务事件", notes = "删除服务事件", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.EventProvider.remove()--->ids={}", Arrays.toString(ids));
			event.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}

	/**
	 * Passes the ids to Event.saveSort in the order received, so the array order is the sort
	 * input. For example, ["b","a"] is handed over as b, then a. How positions are assigned is
	 * left to Event.
	 */
	@ApiOperation(value = "服务事件排序", notes = "服务事件排序", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> saveSort(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.EventProvider.saveSort()--->EventIds={}", Arrays.toString(ids));
			event.saveSort(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveSort"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_EVENT.getCode() + ""), e);
		}
		return result;
	}
}
