/*
 * Maps the whole service-definition API under /serv/service in one interface, reads and writes
 * alike, unlike the paired Mgr and read interfaces beside it. Services are fetched by id or by
 * key, paged from an APIRequest, executed through a value object, and built from a URL or a WSDL.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.vo.ServiceExecuteVo;

@RequestMapping("/serv/service")
@ResponseBody
public interface IServiceService {

	/**
	 * findResponseParsers and findRequestHandlers both return each entry as a string-to-string
	 * map.
	 */
	@RequestMapping(value = "/findResponseParsers", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> findResponseParsers();

	@RequestMapping(value = "/findRequestHandlers", method = RequestMethod.GET)
	APIResult<List<Map<String, String>>> findRequestHandlers();

	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<ServicePo>> getTreeData();

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<ServicePo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ServicePo> get(String serviceId);

	/**
	 * getByKey, findRelationServiceByKey and loadByKey each take a key and return one ServicePo,
	 * each under its own GET path.
	 */
	@RequestMapping(value = "/getByKey", method = RequestMethod.GET)
	APIResult<ServicePo> getByKey(String serviceKey);

	@RequestMapping(value = "/findRelationServiceByKey", method = RequestMethod.GET)
	APIResult<ServicePo> findRelationServiceByKey(String serviceKey);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(ServicePo servicePo);

	/**
	 * remove takes an array of ids, and save takes one whole ServicePo.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	/**
	 * execute takes a ServiceExecuteVo and returns an untyped Object, so callers must know the
	 * shape of each service's answer.
	 */
	@RequestMapping(value = "/execute", method = RequestMethod.POST)
	APIResult<Object> execute(ServiceExecuteVo serviceExecuteVo);

	@RequestMapping(value = "/loadByKey", method = RequestMethod.GET)
	APIResult<ServicePo> loadByKey(String key);

	/**
	 * parseService is a GET that returns no value, though it takes a type and a parentId as the
	 * WSDL methods do.
	 */
	@RequestMapping(value = "/parseService", method = RequestMethod.GET)
	APIResult<Void> parseService(String url, String method, String type, String parentId);

	/**
	 * addWsdl (POST) and loadWsdl (GET) take the same wsdl, type and parentId, and both return a
	 * list of ServicePo.
	 */
	@RequestMapping(value = "/addWsdl", method = RequestMethod.POST)
	APIResult<List<ServicePo>> addWsdl(String wsdl, String type, String parentId);

	@RequestMapping(value = "/loadWsdl", method = RequestMethod.GET)
	APIResult<List<ServicePo>> loadWsdl(String wsdl, String type, String parentId);
}
