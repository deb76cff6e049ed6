/*
 * Maps the menu-resource writes under /auth/resources, the prefix IResourcesService uses for its
 * reads, so paths across both interfaces must stay unique. Every method here is a POST returning
 * APIResult<Void>. Several writes come in pairs, as the interface comment describes.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.ResourceFavoritesVo;
import com.lc.ibps.common.vo.ResourceIdsVo;
import com.lc.ibps.common.vo.ResourceSortFavoritesVo;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

/**
 * Writes of menu resources. Of each overload, the one with request parameters has the plain path
 * and the one with a body the path ending in /vo.
 */
@RequestMapping("/auth/resources")
@ResponseBody
public interface IResourcesMgrService {

	/**
	 * Takes a role, a system and an array of resource ids. The /vo overload takes a ResourceVo
	 * instead.
	 */
	@RequestMapping(value = "/updateResource", method = RequestMethod.POST)
	APIResult<Void> updateResource(String roleId, String systemId, String[] resIds);

	@RequestMapping(value = "/updateResource/vo", method = RequestMethod.POST)
	APIResult<Void> updateResource(ResourceVo resourceVo);

	/**
	 * updateResources also takes a ResourceVo, but it has no parameter-based twin.
	 */
	@RequestMapping(value = "/updateResources", method = RequestMethod.POST)
	APIResult<Void> updateResources(ResourceVo resourceVo);

	/**
	 * save takes a whole ResourcesPo.
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(ResourcesPo resourcesPo);

	/**
	 * sortSave receives only resource ids, with no sort numbers alongside them. Its /vo twin wraps
	 * them in a ResourceIdsVo.
	 */
	@RequestMapping(value = "/sortSave", method = RequestMethod.POST)
	APIResult<Void> sortSave(String[] resourceIds);

	@RequestMapping(value = "/sortSave/vo", method = RequestMethod.POST)
	APIResult<Void> sortSave(ResourceIdsVo resourceIdsVo);

	/**
	 * saveMove takes the resource id, its system id and the destination id as three separate
	 * strings.
	 */
	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(String resourceId, String systemId, String destinationId);

	/**
	 * importXml is the only write that takes a MultipartFile. The file goes with the target
	 * resource, the system and a plain boolean cover flag.
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(MultipartFile file, String resourceId, String systemId, boolean cover);

	/**
	 * remove pairs the id array with a cascade flag, as ISubSystemMgrService.remove does.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] resourceIds, boolean cascade);

	/**
	 * Each favorites write takes a sign string with the resource ids, and each has a /vo twin that
	 * takes one value object.
	 */
	@RequestMapping(value = "/saveFavorites", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(String sign, String[] resourceIds);

	@RequestMapping(value = "/saveFavorites/vo", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(ResourceFavoritesVo resourceFavoritesVo);

	@RequestMapping(value = "/removeFavorites", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(String sign, String[] resourceIds);

	@RequestMapping(value = "/removeFavorites/vo", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(ResourceFavoritesVo resourceFavoritesVo);

	/**
	 * sortFavorites passes the sort as a String beside the ids, not as a number.
	 */
	@RequestMapping(value = "/sortFavorites", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(String[] resourceIds, String sort);

	@RequestMapping(value = "/sortFavorites/vo", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(ResourceSortFavoritesVo resourceSortFavoritesVo);

	/**
	 * updateNode takes only a systemId.
	 */
	@RequestMapping(value = "/updateNode", method = RequestMethod.POST)
	APIResult<Void> updateNode(String systemId);

	/**
	 * displayResources takes an array of resource ids and nothing else.
	 */
	@RequestMapping(value = "/displayResources", method = RequestMethod.POST)
	APIResult<Void> displayResources(String[] resourceIds);
}
