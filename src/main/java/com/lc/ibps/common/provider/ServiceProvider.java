/*
 * Exposes service-definition management as a Spring bean: it lists the registered response parsers
 * and request handlers, reads stored service definitions, saves and deletes them, checks and
 * imports WSDL addresses, and runs a stored service together with its before and after chains.
 * Reads go through serviceRepository, and writes go through the lazily injected domain object
 * `service`. Every method builds its own APIResult and catches any Exception. The catch passes the
 * result to setExceptionResult with the ERROR_SERVICE code, so callers get the failure inside the
 * result rather than as a thrown exception.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.ResourceEnum;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.framework.request.RequestHandlerUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.framework.response.ResponseParserUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IServiceService;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;
import com.lc.ibps.common.utils.ServiceUtils;
import com.lc.ibps.common.vo.ServiceExecuteVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务管理处理器
 */
@Api(tags = "服务管理管理", value = "服务管理数据")
@Service
public class  ServiceProvider extends GenericProvider implements IServiceService {

	/**
	 * Read side of the class: tree and paged listing, lookups by id or key, the before/after chain
	 * lookups and building definitions from a WSDL address.
	 */
	@Resource
	private ServiceRepository serviceRepository;
	@Resource
	@Lazy
	private com.lc.ibps.common.serv.domain.Service service;

	/**
	 * Returns the parser registry from ResponseParserUtil as a list of string maps, with a
	 * localized success message.
	 */
	@ApiOperation(value = "获取解析器数据", notes = "获取解析器数据")
	@Override
	public APIResult<List<Map<String, String>>> findResponseParsers() {
		APIResult<List<Map<String, String>>> result = new APIResult<>();
		try {
			result.setData(ResponseParserUtil.findResponseParsers());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.findResponseParsers"));
		} catch (Exception e) {
			// The error text is looked up with the numeric ERROR_SERVICE code turned into a string
			// as the message key; most methods below use the same lookup.
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Same pattern as findResponseParsers, but reads the request-handler registry from
	 * RequestHandlerUtil.
	 */
	@ApiOperation(value = "获取处理器数据", notes = "获取处理器数据")
	@Override
	public APIResult<List<Map<String, String>>> findRequestHandlers() {
		APIResult<List<Map<String, String>>> result = new APIResult<>();
		try {
			result.setData(RequestHandlerUtil.findRequestHandlers());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.findRequestHandlers"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Loads every stored service and returns them as the tree source.
	 */
	@ApiOperation(value = "获取服务树", notes = "获取服务树")
	@Override
	public APIResult<List<ServicePo>> getTreeData() {
		APIResult<List<ServicePo>> result=new APIResult<>();
		try {
			logger.debug("com.lc.ibps.common.provider.ServiceProvider.getTreeData()--->");
			List<ServicePo> pos = serviceRepository.findAll();
			// The list handed to buildRoot is the same list put into the result, so whatever
			// buildRoot does to it reaches the caller.
			ServiceUtils.buildRoot(pos);
			result.setData(pos);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.getTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		} finally {
			// Runs after success and after failure, clearing the datasource selection that
			// DbContextHolder keeps for the current thread so it does not carry over to the next
			// use of the thread; only this method does this.
			DbContextHolder.clearDataSource();
		}
		return result;
	}

	/**
	 * The request's conditions and paging become a QueryFilter, and the rows are wrapped as an
	 * APIPageList; no message is set on success.
	 */
	@ApiOperation(value = "服务管理列表(分页条件查询)数据", notes = "服务管理列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<ServicePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<ServicePo>> result = new APIResult<APIPageList<ServicePo>>();
		try {
			QueryFilter queryFilter=getQueryFilter(request);
			List<ServicePo> data = serviceRepository.query(queryFilter);
			APIPageList<ServicePo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * No existence check: whatever the repository returns for the id becomes the data.
	 */
	@ApiOperation(value = "根据id查询服务管理", notes = "根据id查询服务管理")
	@Override
	public APIResult<ServicePo> get(@ApiParam(name = "serviceId", value = "服务Id", required = true) @RequestParam(name = "serviceId", required = true) String serviceId) {
		APIResult<ServicePo> result = new APIResult<>();
		try {
			ServicePo servicePo = serviceRepository.get(serviceId);
			result.setData(servicePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Plain key lookup with no existence check; loadByKey below behaves the same way.
	 */
	@ApiOperation(value = "根据key查询服务管理", notes = "根据key查询服务管理")
	@Override
	public APIResult<ServicePo> getByKey(@ApiParam(name = "serviceKey", value = "服务key", required = true) @RequestParam(name = "serviceKey", required = true) String serviceKey) {
		APIResult<ServicePo> result=new APIResult<ServicePo>();
		try {
			ServicePo servicePo = serviceRepository.getByKey(serviceKey);
			result.setData(servicePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Unlike getByKey, an unknown key is an error here. The service itself is the data, and its
	 * chains are returned as the variables allAfterServices and allBeforeServices.
	 */
	@ApiOperation(value = "根据key查询关联服务（前后置+本身）", notes = "根据key查询关联服务（前后置+本身）")
	@Override
	public APIResult<ServicePo> findRelationServiceByKey(@ApiParam(name = "serviceKey", value = "服务key", required = true) @RequestParam(name = "serviceKey", required = true) String serviceKey) {
		APIResult<ServicePo> result=new APIResult<ServicePo>();
		try {
			ServicePo servicePo = serviceRepository.getByKey(serviceKey);
			if(BeanUtils.isEmpty(servicePo)){
				// Thrown inside the try, so the method's own catch turns it into an error result;
				// the key is passed as the message argument.
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.findRelationServiceByKey.ex",serviceKey));
			}
			result.setData(servicePo);
			// Each chain is a list of lists, looked up by the stored service's id, so the lookup
			// by key must succeed first.
			List<List<ServicePo>> allBeforeServices = serviceRepository.findBeforeServices(servicePo.getId());
			List<List<ServicePo>> allAfterServices = serviceRepository.findAfterServices(servicePo.getId());
			result.addVariable("allBeforeServices", allBeforeServices);
			result.addVariable("allAfterServices", allAfterServices);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Saves a definition after checking that its key is not used by a different service.
	 */
	@ApiOperation(value = "保存", notes = "保存服务管理信息", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "servicePo", value = "服务管理对象", required = true) @RequestBody(required = true) ServicePo servicePo) {
		APIResult<Void> result = new APIResult<>();
		try {
			logger.debug(" com.lc.ibps.serv.provider.ServiceProvider.save()--->servicePo: {}",servicePo.toString());
			ServicePo po = serviceRepository.getServiceByKey(servicePo.getKey());
			// The stored row must keep the same id for the save to go ahead. Example: the stored
			// key "k" has id "1". A request with key "k" and id "1" is an update and passes; id
			// "2" or a null id means a new record with a taken key and is rejected.
			if(BeanUtils.isNotEmpty(po)&&!po.getId().equals(servicePo.getId())){
				throw new BaseException("服务标识已经存在");
			}
			service.save(servicePo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * The ids array goes straight to the domain delete; the domain object decides what happens
	 * with empty or unknown ids.
	 */
	@ApiOperation(value = "删除", notes = "删除服务管理", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "服务管理ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<>();
		try {
			service.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Runs one service by key. In test mode it runs the single service with no chains. In any
	 * other mode it runs the stored service with its before and after chains and shapes the output
	 * by the requested return type.
	 */
	@ApiOperation(value = "运行服务", notes = "运行服务", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Object> execute(
			@ApiParam(name = "serviceExecuteVo", value = "服务请求执行对象", required = true) @RequestBody(required = true) ServiceExecuteVo serviceExecuteVo) {
		APIResult<Object> apiResult = new APIResult<Object>();

		Object result = null;
		logger.debug("com.lc.ibps.common.provider.ServiceProvider.execute()--->serviceExecuteVo: {}",serviceExecuteVo.toString());
		try {
			String key = serviceExecuteVo.getKey();
			Map<String, Object> params = serviceExecuteVo.getParams();
			// This local variable hides the field of the same name; inside this method `service`
			// is the looked-up definition, not the domain object.
			ServicePo service = serviceRepository.getByKey(key);


			// A blank type means a formal run, so only an explicit test type takes the test
			// branch.
			String executeType = StringUtil.isBlank(serviceExecuteVo.getType()) ? ServiceExecuteVo.TYPE_FORMAL : serviceExecuteVo.getType();
			// Test mode accepts a definition that is not stored: if the key finds nothing, the
			// definition sent in the request body is used instead.
			if (ServiceExecuteVo.TYPE_TEST.equalsIgnoreCase(executeType)) {
				if (BeanUtils.isEmpty(service)) {
					service = serviceExecuteVo.getServicePo();
				}

				if (BeanUtils.isEmpty(service)) {
					throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.execute.ex.noExistOrNull",key));
				} else {
					// The address is checked before the call. The test call gets no chains and no
					// params, and both boolean arguments are false.
					String address = service.getAddress();
					// 校验服务地址
					ServiceUtils.validateServiceUrl(address);
					// 测试直接调用
					result = ServiceUtils.executeForString(executeType, null, service, null, null, false, false);
					apiResult.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.execute.test"));
				}

			} else {

				// Formal mode only runs stored definitions; a definition sent in the body is
				// ignored here.
				if (BeanUtils.isEmpty(service)) {
					throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.execute.ex.noExist",key));
				} else {

					logger.debug("=========执行后置服务标识：{}，是否忽略异常：{}=========>", service.getKey(), service.getIgnoreException());

					// The inner try covers the chain lookups and the call. With ignoreException
					// set to "Y", a failure is only logged, the data stays null and no success
					// message is set. With any other value, the failure is wrapped with the
					// service address and reaches the outer catch.
					try {

						List<List<ServicePo>> allBeforeServices = serviceRepository.findBeforeServices(service.getId());
						List<List<ServicePo>> allAfterServices = serviceRepository.findAfterServices(service.getId());
						// A blank return type defaults to string. Any value that is neither object
						// nor list also falls through to the string branch.
						String returnType = StringUtil.isBlank(serviceExecuteVo.getReturnType()) ? ServiceExecuteVo.RETURN_TYPE_STRING : serviceExecuteVo.getReturnType();
						if (ServiceExecuteVo.RETURN_TYPE_OBJECT.equalsIgnoreCase(returnType)) {
							// All three branches pass the same arguments and differ only in the
							// ServiceUtils method chosen.
							result = ServiceUtils.executeForObject(executeType, allBeforeServices, service, allAfterServices, params, true, "Y".equals(service.getIgnoreException()));
						} else if (ServiceExecuteVo.RETURN_TYPE_LIST.equalsIgnoreCase(returnType)) {
							result = ServiceUtils.executeForList(executeType, allBeforeServices, service, allAfterServices, params, true, "Y".equals(service.getIgnoreException()));
						} else {
							result = ServiceUtils.executeForString(executeType, allBeforeServices, service, allAfterServices, params, true, "Y".equals(service.getIgnoreException()));
						}
						apiResult.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.execute"));
					} catch (Exception e) {
						if (!"Y".equals(service.getIgnoreException())) {
							throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.execute.ex.odd",service.getAddress()),e);
						}else{
							logger.warn("服务【{}】调用异常", service.getAddress(), e);
						}
					}
				}
			}

			// Reached after a successful call, or after a failure ignored under "Y", in which case
			// the data is null.
			apiResult.setData(result);

		} catch (Exception e) {
			// This catch builds its message key as "code." followed by the numeric code, while the
			// other methods use the bare code.
			setExceptionResult(apiResult, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage("code." + StateEnum.ERROR_SERVICE.getCode()), e);
		}

		return apiResult;

	}

	/**
	 * Same lookup as getByKey, under a different parameter name.
	 */
	@ApiOperation(value = "加载服务", notes = "加载服务")
	@Override
	public APIResult<ServicePo> loadByKey(@ApiParam(name = "key", value = "服务key", required = true) @RequestParam(name = "key", required = true) String key) {
		APIResult<ServicePo> result=new APIResult<>();
		try {
			ServicePo po = serviceRepository.getByKey(key);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Nothing is stored here. The address is only built and checked, and a failed check becomes an
	 * error result.
	 */
	@ApiOperation(value = "解析服务地址", notes = "解析服务地址")
	@Override
	public APIResult<Void> parseService(@ApiParam(name = "url", value = "服务地址", required = true) @RequestParam(name = "url", required = true) String url,
			@ApiParam(name = "method", value = "请求方式", required = false) @RequestParam(name = "method", required = false, defaultValue = "POST") String method,
			@ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true) String type,
			@ApiParam(name = "parentId", value = "父节点", required = false) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
		APIResult<Void> result = new APIResult<>();
		try {

			logger.debug("com.lc.ibps.common.provider.ServiceProvider.parseService()--->url: {}, method: {}, type: {}, parentId: {}",url,method, type, parentId);
			if(ResourceEnum.LOCAL.getCode().equals(type)){
				// For the local type the given path is relative to this application. For example,
				// "/api/x" is checked as the base URL followed by "/api/x". Any other type is
				// checked as given.
				url = AppUtil.getBaseUrl() + url;
			}
			ServiceUtils.validateServiceUrl(url);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.parseService"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Checks the WSDL address, builds definitions from it under parentId, and saves them in one
	 * call to the domain object.
	 */
	@ApiOperation(value = "添加wsdl服务", notes = "添加wsdl服务", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<List<ServicePo>> addWsdl(@ApiParam(name = "wsdl", value = "服务地址", required = true) @RequestParam(name = "wsdl", required = true) String wsdl,
												 @ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true, defaultValue = "remote") String type,
												 @ApiParam(name = "parentId", value = "父节点", required = true) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
		APIResult<List<ServicePo>> result = new APIResult<>();
		try {
			logger.debug("com.lc.ibps.common.provider.ServiceProvider.addWsdl()--->wsdl: {}, type: {}, parentId: {}",wsdl, type, parentId);
			// This overload of validateServiceUrl also receives the result object; this method
			// itself only sets the message.
			ServiceUtils.validateServiceUrl(result, wsdl,null,parentId,type);
			List<ServicePo> services = serviceRepository.loadByWsdl(parentId, type, wsdl);
			// The whole list goes to the domain save in one call, so it runs only when the check
			// and the WSDL load have both succeeded.
			service.save(services);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.addWsdl"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;	}

	/**
	 * Runs the same WSDL check as addWsdl but neither loads nor saves definitions.
	 */
	@ApiOperation(value = "加载wsdl服务", notes = "加载wsdl服务")
	@Override
	public APIResult<List<ServicePo>> loadWsdl(@ApiParam(name = "wsdl", value = "服务地址", required = true) @RequestParam(name = "wsdl", required = true) String wsdl,
											   @ApiParam(name = "type", value = "类型", required = true) @RequestParam(name = "type", required = true, defaultValue = "remote") String type,
											   @ApiParam(name = "parentId", value = "父节点", required = true) @RequestParam(name = "parentId", required = false, defaultValue = "2") String parentId) {
		APIResult<List<ServicePo>> result = new APIResult<>();
		try {
			logger.debug("com.lc.ibps.common.provider.ServiceProvider.loadWsdl()--->wsdl: {}, type: {}, parentId: {}",wsdl, type, parentId);
			// The result object is handed to validateServiceUrl, the only call here that receives
			// it; this method sets nothing on the result except the message.
			ServiceUtils.validateServiceUrl(result, wsdl,null,parentId,type);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ServiceProvider.loadWsdl"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SERVICE.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SERVICE.getCode()+""), e);
		}
		return result;
	}

}
