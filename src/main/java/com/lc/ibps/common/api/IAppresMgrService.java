/*
 * Declares the write endpoints under /auth/appres, each a POST answered by an APIResult whose data
 * stays empty, so callers read only its state, message and cause. @ResponseBody on the type sends
 * every return value as the response body.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

/**
 * Shares this prefix with IAppresService, so a path added here must not repeat one of its paths or
 * Spring rejects the ambiguous mapping at startup.
 */
@RequestMapping("/auth/appres")
@ResponseBody
public interface IAppresMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(AppresPo appresPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String appresId, boolean cascade);

	/**
	 * resIds arrives as an array, so several resource ids go in one call alongside a single role
	 * and system.
	 */
	@RequestMapping(value = "/updateResource", method = RequestMethod.POST)
	APIResult<Void> updateResource(String roleId, String systemId, String[] resIds);

	/**
	 * Takes an uploaded file, so the request must be multipart.
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(String appresId, Boolean cover, MultipartFile file);

	/**
	 * Passes only an array of ids; any order it saves can come only from the array's order.
	 */
	@RequestMapping(value = "/sortSave", method = RequestMethod.POST)
	APIResult<Void> sortSave(String[] appresIds);

	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(String appresId, String destinationId);

	/**
	 * saveFavorites and removeFavorites take the same arguments, a sign and an array of resource
	 * ids.
	 */
	@RequestMapping(value = "/saveFavorites", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(String sign, String[] appresIds);

	@RequestMapping(value = "/removeFavorites", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(String sign, String[] appresIds);

	@RequestMapping(value = "/sortFavorites", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(String[] appresIds, String sort);

	@RequestMapping(value = "/updateNode", method = RequestMethod.POST)
	APIResult<Void> updateNode();

	/**
	 * Unlike updateResource, takes one ResourceVo object instead of separate ids.
	 */
	@RequestMapping(value = "/updateResources", method = RequestMethod.POST)
	APIResult<Void> updateResources(ResourceVo resourceVo);
}
