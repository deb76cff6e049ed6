/*
 * Exposes menu-resource operations as a Spring service, covering role-to-resource assignment, tree
 * and list queries, create, sort, move, delete, XML import and export, menu favorites, and
 * per-tenant checked trees. Reads go straight to the repositories, and writes go through the
 * lazily injected Resources and RoleResource domain objects. Each endpoint builds an APIResult and
 * fills in data or a message. Any exception is caught and turned into an error code in that
 * result, so callers never see a thrown exception. Several tree queries append a root node after
 * the query, and the tenant lookup switches the tenant and data source only inside a try/finally.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringEscaper;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.ExceptionUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.api.IResourcesMgrService;
import com.lc.ibps.common.api.IResourcesService;
import com.lc.ibps.common.vo.ResourceFavoritesVo;
import com.lc.ibps.common.vo.ResourceIdsVo;
import com.lc.ibps.common.vo.ResourceSortFavoritesVo;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Implements both the query interface and the management interface in one bean. Its injected
 * collaborators are shared by every request, and the methods keep no per-request fields, so all
 * request data travels through parameters and local variables.
 */
@Api(tags = "系统资源管理", value = "系统资源管理")
@Service
public class ResourcesProvider extends GenericProvider implements IResourcesService,IResourcesMgrService {
	
	/**
	 * Serves every read in this class, plus the alias and sequence-number uniqueness checks used
	 * by save, checkSn and check.
	 */
	@Resource
	private ResourcesRepository resourcesRepository;
	/**
	 * Supplies the role-scoped resource lists that come back with their checked state.
	 */
	@Resource
	private RoleResourceRepository roleResourceRepository;
	@Resource
	private AuthAppApiRepository authAppApiRepository;
	@Resource
	private PartyRoleRepository partyRoleRepository;
	
	@Resource
	@Lazy
	private Resources resources;
	
	/**
	 * Lazily injected domain object that applies role-to-resource assignments through
	 * updateRoleRes.
	 */
	@Resource
	@Lazy
	private RoleResource roleResource;
	
	
	/**
	 * 更新角色资源
	 *	@param roleId	角色Id
	 *	@param systemId	系统Id
	 *	@param resIds	资源Id数组
	 */
	@Override
	@ApiOperation(value = "更新角色资源", notes = "更新角色资源", 
			hidden = true,
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> updateResource(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name="roleId", required = true) String roleId,
										  @ApiParam(name = "systemId", value = "系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId,
										  @ApiParam(name = "resIds", value = "资源Id数组", required = true) @RequestParam(name="resIds", required = true) String[] resIds){
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResource()--->roleId={}, systemId={}, resIds={}", roleId,systemId, resIds);
			// The PO carries only the role and the system. It tells updateRoleRes which role and
			// system the given resource ids belong to, and no other field is set.
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(roleId);
			po.setSystemId(systemId);
			roleResource.updateRoleRes(resIds, po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.updateResource"));
		} catch (Exception e) {
			// Failures are never rethrown. The error code ERROR_SYSTEM_RESOURCES and its localized
			// text go into the result along with the exception, and most endpoints below follow
			// the same pattern.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 更新角色资源
	 *	@param resourceVo 角色对象
	 */
	@Override
	@ApiOperation(value = "更新角色资源", notes = "更新角色资源", 
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> updateResource(@ApiParam(name = "resourceVo", value = "角色对象", required = true) @RequestBody(required=false) ResourceVo resourceVo){
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The body is optional (required=false). A missing body therefore gives a null
			// resourceVo, and the dereference below fails and is reported through the catch block
			// as an error result.
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(resourceVo.getRoleId());
			po.setSystemId(resourceVo.getSystemId());
			roleResource.updateRoleRes(resourceVo.getResIds(), po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 *  通过角色，系统，获取资源，并选中
	 *	@param roleId	角色Id
	 *	@param systemId	系统Id
	 *	@return List<ResourcesPo> 资源集合对象
	 */
	@Override
	@ApiOperation(value = "通过角色，系统，获取资源，并选中", notes = "通过角色，系统，获取资源，并选中")
	public APIResult<List<ResourcesPo>> findRoleResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name="roleId", required = true) String roleId,
										  @ApiParam(name = "systemId", value = "系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId){
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findRoleResTreeChecked()--->roleId={}, systemId={}", roleId, systemId);
			// Copies into a fresh list so the root can be appended even when the repository
			// returns null or an empty result. For example, a repository result [A, B] becomes [A,
			// B, root].
			List<ResourcesPo> resourcesList = new ArrayList<ResourcesPo>();
			List<ResourcesPo> resourcesList_ = roleResourceRepository.getRoleResTreeChecked(roleId, systemId);
			if(BeanUtils.isNotEmpty(resourcesList_)){
				resourcesList.addAll(resourcesList_);
			}
			// Fetches the system's top node by passing systemId first and the fixed parent key "0"
			// second. It is appended last so the client can build the tree from one flat list.
			ResourcesPo root = resourcesRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 *  通过角色，系统，获取资源，并选中
	 *	@param roleId	角色Id
	 *	@param systemId	系统Id
	 *	@param resourceId	资源Id
	 *	@return List<ResourcesPo> 资源集合对象
	 */
	@Override
	@ApiOperation(value = "通过角色，系统，获取资源，并选中", notes = "通过角色，系统，获取资源，并选中")
	public APIResult<List<ResourcesPo>> findRoleResDataChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name="roleId", required = true) String roleId,
										  				   @ApiParam(name = "systemId", value = "系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId,
										  				   @ApiParam(name = "resourceId", value = "资源Id", required = false) @RequestParam(name="resourceId", required = false) String resourceId){
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findRoleResDataChecked()--->roleId={}, systemId={}, resourceId={}", roleId, systemId, resourceId);
			// resourceId is optional and is passed through unchanged, possibly null. The
			// repository result is returned as is, without a root node.
			List<ResourcesPo> resourcesList = roleResourceRepository.getRoleResDataChecked(roleId, systemId, resourceId);
			result.setData(resourcesList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * 获取资源下拉树 
	 * @param systemId
	 * 		所属子系统Id
	 * @return
	 */
	@Override
	@ApiOperation(value = "获取资源下拉树",notes = "获取资源下拉树")
	public APIResult<List<ResourcesPo>> getTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "1", name = "systemId") String systemId){
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.getTreeData()--->systemId={} ", systemId);
			// Filters on the system_id_ column, using the same value as both the display value and
			// the real value.
			QueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.addFilterWithRealValue("system_id_", systemId,systemId, QueryOP.EQUAL);
			((DefaultQueryFilter)queryFilter).setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			// Ordering by sn_ gives sibling nodes their configured display order.
			fieldSorts.add(new DefaultFieldSort("sn_"));
			queryFilter.setFieldSortList(fieldSorts);	
			List<ResourcesPo> list = resourcesRepository.query(queryFilter);
			// Replaces an empty result with a new list so the add below always has a list to add
			// to.
			if(BeanUtils.isEmpty(list)){
				list = new ArrayList<ResourcesPo>();
			}
			// As in the role tree, the system's root (parent key "0") is appended after the sorted
			// rows, so it is always the last element.
			ResourcesPo po = resourcesRepository.getParentResourcesByParentId(systemId, "0");
			list.add(po);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;	
	}
	
	/**
	 * 获取菜单资源数据-列表
	 * @param systemId
	 * 		所属子系统Id
	 * @param needHiddenMenu
	 * 		是否返回隐藏的菜单
	 * @return
	 */
	@Override
	@ApiOperation(value = "获取菜单资源数据-列表",notes = "获取菜单资源数据-列表")
	public APIResult<List<ResourcesPo>> getMenuData(
			@ApiParam(name = "systemId", value = "所属子系统Id", required = true) @RequestParam( name = "systemId", required = true) String systemId
			,@ApiParam(name = "needHiddenMenu", value = "是否返回隐藏的菜单", required = true) @RequestParam( required = false, defaultValue = "false",name = "needHiddenMenu") String needHiddenMenu){
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findByParentIdAndSystemId()--->systemId={} ", systemId);
			// The current user's id and super-user flag decide which menus the repository returns.
			// needHiddenMenu is forwarded as the raw string, and defaults to "false" when the
			// request omits it.
			User user= ContextUtil.getCurrentUser();
			List<ResourcesPo> list = resourcesRepository.getByUserIdSystemId(user.getUserId(),user.isSuper(), systemId,needHiddenMenu);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;	
	}
	
	
	/**
	 * @param parentId
	 * 			父节点ID
	 * @param systemId
	 * 			所属系统ID
	 * @return
	 */
	@ApiOperation(value = "获取菜单资源数据-列表",notes = "获取菜单资源数据-列表")
	@Override
	public APIResult<List<ResourcesPo>> findByParentIdAndSystemId(@ApiParam(name = "parentId", value = "父节点ID",required= true)@RequestParam(name="parentId", required=true) String parentId,
			 @ApiParam(name = "systemId", value = "所属子系统ID",required= true)@RequestParam(name="systemId", required=true) String systemId) {
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findByParentIdAndSystemId()--->parentId: {}，systemId={} ", parentId, systemId);
			// Parameters go to the repository unchanged, in the order (parentId, systemId), and
			// the list is returned without an added root.
			List<ResourcesPo> list = resourcesRepository.getByParentIdAndSystemId(parentId, systemId);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * 获取菜单资源数据-对象
	 * @param parentId
	 * 			父节点ID
	 * @param systemId
	 * 			所属系统ID
	 * @return
	 */
	@Override
	@ApiOperation(value = "获取菜单资源数据-对象",notes = "获取菜单资源数据-对象")
	public APIResult<ResourcesPo> findParentResourcesByParentId(@ApiParam(name = "parentId", value = "父节点ID",required= true)@RequestParam(name="parentId", required=true) String parentId,
			 @ApiParam(name = "systemId", value = "所属子系统ID",required= true)@RequestParam(name="systemId", required=true) String systemId) {
		APIResult<ResourcesPo> result = new APIResult<ResourcesPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findParentResourcesByParentId()--->parentId: {}, systemId={} ", parentId, systemId);
			// The repository takes the system id first and the parent id second, the reverse of
			// this endpoint's parameter order. Keep the order when editing.
			ResourcesPo resourcesPo = resourcesRepository.getParentResourcesByParentId(systemId, parentId);
			result.setData(resourcesPo);
		} catch (Exception e) {
			// Unlike the other endpoints, this one reports failures with the ERROR_ROLE code and
			// that enum's own text instead of a localized resource message.
			setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
		}
		return result;
	}
	
	/**
	 * 获取桌面栏目对应模块的更多信息
	 * @param url
	 * 			桌面栏目url
	 * @return
	 */
	@Override
	@ApiOperation(value = "获取桌面栏目对应模块的更多信息",notes = "根据传入url查询，并返回系统资源信息")
	public APIResult<ResourcesPo> getByUrl(@ApiParam(name = "url", value = "桌面栏目url",required= true)@RequestParam(name="url", required=true) String url) {
		APIResult<ResourcesPo> result = new APIResult<ResourcesPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.getByUrl()--->url: {}", url);
			// A URL that matches nothing yields null data with no error code, so callers must
			// check the data themselves.
			ResourcesPo po  = resourcesRepository.getByUrl(url);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 查询系统资源信息
	 * @param resourceId
	 * @return
	 */
	@ApiOperation(value = "查询系统资源信息",notes = "根据传入id查询，并返回系统资源信息")
	@Override
	public APIResult<ResourcesPo> get(@ApiParam(name = "resourceId", value = "资源Id",required= true)@RequestParam(name="resourceId", required=true) String resourceId) {
		APIResult<ResourcesPo> result = new APIResult<ResourcesPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.get()--->resourceId: {}", resourceId);
			ResourcesPo po  = resourcesRepository.get(resourceId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 获取默认资源
	 * @param parentId 父节点Id
	 * @param systemId 子系统Id
	 * @param menuUrl 菜单URL
	 * @return
	 */
	@Override
	@ApiOperation(value = "获取默认资源",notes = "获取默认子系统")
	public APIResult<ResourcesPo> getDefaultResources(@ApiParam(name = "parentId", value = "父节点Id", required=false) @RequestParam(name="parentId", required = false) String parentId, 
												   @ApiParam(name = "systemId", value = "子系统Id", required=false) @RequestParam(name="systemId", required = false) String systemId,
												   @ApiParam(name = "menuUrl", value = "菜单URL", required=true) @RequestParam(name="menuUrl", required = true) String menuUrl) {
		APIResult<ResourcesPo> result = new APIResult<ResourcesPo>();
		try{
			// Builds a template object in memory only: nothing is persisted and no id is assigned.
			// Fixed defaults are folder "Y", shown in the menu "Y", closed "N", a cog icon and
			// sequence number 1, with parentId and systemId copied from the request even when they
			// are null.
			ResourcesPo resources = new ResourcesPo();
			resources.setIsFolder("Y");
			resources.setDisplayInMenu("Y");
			resources.setDefaultUrl(menuUrl);
			resources.setIsOpen("N");
			resources.setSystemId(systemId);
			resources.setParentId(parentId);
			resources.setIcon("ibps-icon-cog");
			resources.setSn(1);
			result.setData(resources);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 保存
	 * 
	 * @param resourcesPo 资源信息对象
	 * @return
	 */
	@ApiOperation(value = "保存", notes = "保存资源菜单", 
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Override
	@Signature
	public APIResult<Void> save(@ApiParam(name = "resourcesPo", value = "资源信息对象", required = true) @RequestBody(required = true) ResourcesPo resourcesPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The body is required here, so Spring rejects a request without one before this line
			// runs, and toString always has an object to work on.
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.save()--->resourcesPo: {}", resourcesPo.toString());
			//校验别名是否存在
	        Boolean rtn = resourcesRepository.isAliasExists(resourcesPo);
	        if (rtn) {
	            throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.save.alias"));
	        }
			//校验顺序号是否重复
			Boolean rtn2 = resourcesRepository.isSnExists(resourcesPo);
			if(rtn2){
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.save.sn"));
			}
			// Saving happens only after both checks pass.
			resources.save(resourcesPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.save"));
			// The id is read after save so the returned variable holds the id the object has once
			// saving is done. This is how a caller learns the id of a newly created resource.
			result.addVariable("id", resourcesPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 保存资源排序
	 * @param resourceIds 菜单资源Id数组
	 */
	@ApiOperation(value = "保存资源排序", notes = "保存资源排序", 
			hidden = true,
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> sortSave(@ApiParam(name = "resourceIds", value = "菜单资源id数组", required = true) @RequestParam(name="resourceIds", required = true) String[] resourceIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.sortSave()--->resourceIds={}", ArrayUtil.toString(resourceIds));
			// The ids are passed to saveSort in the order received, so the array order is what the
			// domain layer gets for sorting.
			resources.saveSort(resourceIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 保存资源排序
	 * @param resourceIdsVo 菜单资源id数组对象
	 */
	@Override
	@ApiOperation(value = "保存资源排序", notes = "保存资源排序",  
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> sortSave(@ApiParam(name = "resourceIdsVo", value = "菜单资源id数组对象", required = true) @RequestBody(required=false) ResourceIdsVo resourceIdsVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Same operation as the parameter-based sortSave, but the ids come from an optional
			// body. A missing body ends in the catch block.
			resources.saveSort(resourceIdsVo.getResourceIds());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 保存资源移动
	 * @param resourceId 资源Id
	 * @param systemId 子系统Id
	 * @param destinationId 移动到菜单的位置
	 * @return
	 */
	@ApiOperation(value = "保存资源移动", notes = "保存资源移动",  
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> saveMove(@ApiParam(name = "resourceId", value = "资源Id", required = true) @RequestParam(name="resourceId", required = true) String resourceId, 
								 @ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId, 
								 @ApiParam(name = "destinationId", value = "移动到菜单的位置", required = true) @RequestParam(name="destinationId", required = true) String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.saveMove()--->resourceId={}, systemId={}, destinationId={}", resourceId, systemId, destinationId);
			// Loads the stored resource and then overwrites its systemId with the requested one,
			// so the move is carried out under the system given in the request. An unknown id
			// yields null and the next line fails into the catch block.
			ResourcesPo resourcesPo = resourcesRepository.get(resourceId);
			resourcesPo.setSystemId(systemId);
			resources.move(destinationId, resourcesPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "导出菜单资源XML", notes = "导出菜单资源XML")
	public void exportXml(@ApiParam(name = "resourceId", value = "资源Id", required = true) @RequestParam(name="resourceId", required = true) String resourceId, 
							  @ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId) {
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.exportXml()--->resourceId={}, systemId={}", resourceId, systemId);
			// The localized default name is used only when the resource cannot be found. Otherwise
			// the resource name replaces it, so a resource named "Menu" downloads as "Menu.xml".
			String filename = I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.fileName");
			ResourcesPo res = resourcesRepository.get(resourceId);
			if(BeanUtils.isNotEmpty(res)){
				filename = res.getName();
			}
			filename = filename + ".xml";
			// Loads the exported XML for this resource within the given system as one string,
			// which is written to the response in full.
			String strXml = resourcesRepository.loadXml(systemId, resourceId);
			getResponse().setContentType("application/octet-stream");
			// Sends two forms of the file name. The plain filename parameter is the UTF-8 name
			// re-encoded as ISO-8859-1 for clients that read raw header bytes, and filename*
			// carries the URL-encoded UTF-8 name for clients that support the extended parameter.
			getResponse().setHeader("Content-Disposition", "attachment;filename="+StringEscaper.changeEncode(filename, "UTF-8", "ISO-8859-1")+";filename*=utf-8''" + URLEncoder.encode(filename,"UTF-8"));
			// The body is written, flushed and closed in that order, so the whole XML is sent
			// before the stream ends. Nothing is returned, because the servlet response carries
			// the result.
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			// With no APIResult to fill in, a failure is only logged and answered with status 500.
			// A status set after part of the body was already sent cannot change what the client
			// received.
			logger.error("/auth/resources/exportXml", e);
			getResponse().setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	@ApiOperation(value = "导入菜单资源", notes = "导入菜单资源"
			,  extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> importXml(@ApiParam(name = "file", value = "文件", required = true) @RequestParam(name="file", required = true) MultipartFile file,
			 		   @ApiParam(name = "resourceId", value = "资源Id", required = true) @RequestParam(name="resourceId", required = true) String resourceId, 
			 		   @ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId, 
			 		   @ApiParam(name = "cover", value = "是否覆盖", required = false) @RequestParam( required = false, defaultValue = "false",name = "cover") boolean cover) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.importXml()--->resourceId={}, systemId={}, cover={}", resourceId, systemId, cover);
		    // Parses the upload with Dom4j first and then serializes it back with asXML. Malformed
		    // XML therefore fails here, before importRes is called, and the import receives
		    // well-formed text. The cover flag defaults to false when not sent.
		    Document doc = Dom4jUtil.loadXml(file.getInputStream());
			resources.importRes(doc.asXML(), systemId, resourceId, cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除菜单资源", notes = "删除菜单资源", 
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "resourceIds", value = "菜单资源Id数组", required = true) @RequestParam(name="resourceIds", required = true) String[] resourceIds, 
							   @ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam( required = false, defaultValue = "false",name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.remove()--->resourceIds={}, cascade={}", ArrayUtil.toString(resourceIds), cascade);
			// Runs before deleteByIds because the lookup needs the resource to still exist. Each
			// resource flagged common ("Y") is first removed from the system-level favorites,
			// which use the user key "-1". An id that does not resolve makes the dereference fail,
			// and the catch block is reached before any deletion.
			for (String resourceId : resourceIds) {
				if("Y".equals(resourcesRepository.get(resourceId).getIsCommon())){
					resources.removeFavorites("-1", new String[]{resourceId});
				}
			}
			// The cascade flag defaults to false. It is handed to the domain layer together with
			// the full id array.
			resources.deleteByIds(resourceIds, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@Override
	@ApiOperation(value = "获取常用菜单资源", notes = "获取常用菜单资源")
	public APIResult<APIPageList<ResourcesPo>> getMenuFavorites(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required=false) APIRequest request) {
		APIResult<APIPageList<ResourcesPo>> result = new APIResult<APIPageList<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.getMenuFavorites()--->request={}", request);
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			// 设置分页
			queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
			List<APIRequestParameter> params = request.getParameters();
			// Applies the request parameters as generic field filters first. The loop below then
			// turns the special keys "sign" and "systemId" into dedicated parameters.
			QueryFilterUtil.getFieldLogicFull(queryFilter, params);
			String systemId=null;
			for (APIRequestParameter param : params) {
				if("sign".equals(param.getKey())){
					String paramValue = param.getValue();
					// sign "sys" selects the shared favorites stored under "-1", and "personal"
					// selects the current user's favorites. Any other value adds no favorites-user
					// parameter at all.
					if("sys".equals(paramValue)){
						queryFilter.addParamsFilter("favoritesUserId", "-1");
					}else if("personal".equals(paramValue)){
						queryFilter.addParamsFilter("favoritesUserId", ContextUtil.getCurrentUserId());
					}
				}else if("systemId".equals(param.getKey())){
					// If several systemId parameters are sent, the last one wins, because each
					// match overwrites the variable.
					systemId = param.getValue();
				}
			}
			// The super flag is added as a named parameter for the repository query. The system
			// filter is then added with the collected systemId, which stays null when the request
			// has none.
			queryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
			queryFilter.addFilterWithRealValue("AR.SYSTEM_ID_", systemId,systemId, QueryOP.EQUAL);
			List<ResourcesPo> listData = resourcesRepository.queryByFavorites(queryFilter);
			// Wraps the queried rows in the paged list structure that the result carries.
			APIPageList<ResourcesPo> pageList = getAPIPageList(listData);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.getMenuFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	
	/**
	 * 菜单资源
	 * @param sign 常用菜单级别
	 * @param resourceIds 菜单资源Id数组
	 */
	@ApiOperation(value = "菜单收藏", notes = "菜单资源", 
			hidden = true,
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> saveFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name="sign", required = false) String sign,
								 @ApiParam(name = "resourceIds", value = "菜单资源Id数组", required = true) @RequestParam(name="resourceIds", required = true) String[] resourceIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.saveFavorites()--->resourceIds={}", ArrayUtil.toString(resourceIds));
			// Only the exact value "sys" stores favorites under the shared key "-1". Anything
			// else, including "personal" or an omitted sign (null), stores them under the current
			// user id.
			if("sys".equals(sign)){
				resources.saveFavorites("-1", resourceIds);	
			}else{
				resources.saveFavorites(ContextUtil.getCurrentUserId(), resourceIds);	
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "菜单收藏", notes = "菜单资源"
			,  extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> saveFavorites(@ApiParam(name = "resourceFavoritesVo", value = "收藏对象") @RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Body variant of the same rule. A missing body is null, so getSign fails and the
			// failure is reported by the catch block.
			if("sys".equals(resourceFavoritesVo.getSign())){
				resources.saveFavorites("-1", resourceFavoritesVo.getResourceIds());	
			}else{
				resources.saveFavorites(ContextUtil.getCurrentUserId(), resourceFavoritesVo.getResourceIds());	
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	
	/**
	 * 菜单资源
	 * @param sign 常用菜单级别
	 * @param resourceIds 菜单资源Id数组
	 */
	@ApiOperation(value = "取消菜单收藏", notes = "取消菜单资源", 
			hidden = true,
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> removeFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name="sign", required = false) String sign,
								 @ApiParam(name = "resourceIds", value = "菜单资源Id数组", required = true) @RequestParam(name="resourceIds", required = true) String[] resourceIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.removeFavorites()--->resourceIds={}", ArrayUtil.toString(resourceIds));
			// Uses the same sign rule as saveFavorites: exactly "sys" removes the shared "-1"
			// favorites, and any other value, including null, removes the current user's.
			if("sys".equals(sign)){
				resources.removeFavorites("-1", resourceIds);	
			}else{
				resources.removeFavorites(ContextUtil.getCurrentUserId(), resourceIds);	
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 菜单资源
	 * @param resourceFavoritesVo 收藏对象
	 */
	@ApiOperation(value = "取消菜单收藏", notes = "取消菜单资源"
			,  extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> removeFavorites(@ApiParam(name = "resourceFavoritesVo", value = "收藏对象") @RequestBody(required = false) ResourceFavoritesVo resourceFavoritesVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if("sys".equals(resourceFavoritesVo.getSign())){
				resources.removeFavorites("-1", resourceFavoritesVo.getResourceIds());	
			}else{
				resources.removeFavorites(ContextUtil.getCurrentUserId(), resourceFavoritesVo.getResourceIds());	
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	
	@ApiOperation(value = "常用菜单排序", notes = "常用菜单排序", 
			hidden = true,
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> sortFavorites(@ApiParam(name = "resourceIds", value = "菜单资源Id数组", required = true) @RequestParam(name="resourceIds", required = true) String[] resourceIds, 
							   @ApiParam(name = "sort", value = "排序", required = false) @RequestParam( required = false, defaultValue = "up",name = "sort") String sort) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites()--->resourceIds={}, sort={}", ArrayUtil.toString(resourceIds), sort);
			// Sorting always applies to the current user's favorites, never to the shared "-1"
			// set. The sort direction defaults to "up" and is forwarded unchanged.
			resources.sortFavorites(ContextUtil.getCurrentUserId(), sort, resourceIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	
	@ApiOperation(value = "常用菜单排序", notes = "常用菜单排序"
			,  extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> sortFavorites(@ApiParam(name = "resourceSortFavoritesVo", value = "收藏菜单资源排序对象", required = true) @RequestBody(required=false) ResourceSortFavoritesVo resourceSortFavoritesVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Body variant. Sort direction and ids come from the optional body, and no default
			// direction is applied here.
			resources.sortFavorites(ContextUtil.getCurrentUserId(), resourceSortFavoritesVo.getSort(), resourceSortFavoritesVo.getResourceIds());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 更新资源类型字段为null的数据
	 * @param systemId 系统Id
	 */
	@ApiOperation(value = "更新资源类型字段为null的数据", notes = "更新资源类型字段为null的数据", 
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> updateNode(@ApiParam(name = "systemId", value = "系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateNode()--->systemId={}", systemId);
			// Loads only the system's resources whose type is null. Each one gets "dir" when
			// isFolder is exactly "Y", and "menu" otherwise, including when isFolder is null. Each
			// is updated on its own, so rows updated before a failure stay updated.
			List<ResourcesPo> resList = resourcesRepository.findNullTypeBySystemId(systemId);
			for (ResourcesPo po : resList) {
				if("Y".equals(po.getIsFolder())){
					po.setResourceType("dir");
				}else{
					po.setResourceType("menu");
				}
				resources.update(po);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.updateNode"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取当前用户菜单资源", notes = "获取当前用户菜单资源")
	@Override
	public APIResult<List<ResourcesPo>> findUserResTreeChecked() {
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			// Returns the resources checked for the current user, taking the super flag into
			// account, across all systems.
			List<ResourcesPo> resourcesList = resourcesRepository.findCheckedByUserId(ContextUtil.getCurrentUserId(),ContextUtil.isSuper());
			if(BeanUtils.isEmpty(resourcesList)){
				resourcesList = new ArrayList<ResourcesPo>();
			}
			// The root is fetched with "0" for both the system and the parent, a different root
			// from the per-system roots used in getTreeData and findRoleResTreeChecked. It is
			// appended last.
			ResourcesPo root = resourcesRepository.getParentResourcesByParentId("0", "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.findUserResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据系统id获取当前用户菜单资源", notes = "根据系统id获取当前用户菜单资源")
	@Override
	public APIResult<List<ResourcesPo>> findUserResTreeCheckedBySys(@ApiParam(name = "systemId", value = "系统Id", required = true) @RequestParam(name="systemId", required = true) String systemId) {
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			// Narrows the user's checked resources to one system. The appended root is still the
			// global ("0", "0") node, not that system's root.
			List<ResourcesPo> resourcesList = resourcesRepository.findCheckedByUserId(ContextUtil.getCurrentUserId(),ContextUtil.isSuper(),systemId);
			if(BeanUtils.isEmpty(resourcesList)){
				resourcesList = new ArrayList<ResourcesPo>();
			}
			ResourcesPo root = resourcesRepository.getParentResourcesByParentId("0", "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.findUserResTreeCheckedBySys"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	public APIResult<List<ResourcesPo>> findResTreeCheckedOfTenant(@RequestParam(name="systemId", required=true) String systemId,
                                                                	@RequestParam(name="tenantId", required=false) String tenantId) {
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		// Starts empty, so a caller who is neither a portal user nor a tenant admin gets a list
		// holding only the root.
		List<ResourcesPo> resourcesPoList = new ArrayList<>();
		try {
			//门户用户
			if(TenantContext.isPortalUser()){
				// Portal user: the candidate list comes from the current context's tenant query,
				// and the target tenant's list (empty when tenantId is blank) decides which
				// candidates are marked.
				resourcesPoList = resourcesRepository.findCheckedByTenant(systemId);
				List<ResourcesPo> resourcesPos = getResourcesPos(systemId, tenantId);
				Set<String> set = new HashSet<>();
				// A HashSet of the target tenant's ids makes each membership test constant-time.
				// For example, candidates [a, b] with target {a} become a checked "true" and b
				// checked "false".
				resourcesPos.forEach(resourcesPo -> set.add(resourcesPo.getId()));
				for (ResourcesPo resourcesPo : resourcesPoList) {
					if(set.contains(resourcesPo.getId())){
						resourcesPo.setChecked("true");
					}else{
						resourcesPo.setChecked("false");
					}
				}
			}
			//租户管理员
			else if (TenantContext.isTenantAdmin()) {
				Object tenants = TenantContext.getTenants();
				// Converts the context's tenant object to JSON and back as a list of maps so its
				// entries can be read as key-value pairs. The entry at index 1, the second one,
				// supplies the id whose resources form the candidate list. With fewer than two
				// entries the index fails and the catch block handles it.
				List<Map> pos = JacksonUtil.getDTOList(JacksonUtil.toJsonString(tenants), Map.class);
				Map tenant = pos.get(1);
				String adminTenantId = tenant.get("id").toString();
				// Tenant admin: candidates come from the admin's own tenant and marks come from
				// the requested tenant, both read through the tenant-switching helper.
				resourcesPoList = getResourcesPos(systemId, adminTenantId);
				List<ResourcesPo> resourcesPos = getResourcesPos(systemId, tenantId);
				Set<String> set = new HashSet<>();
				resourcesPos.forEach(resourcesPo -> set.add(resourcesPo.getId()));
				for (ResourcesPo resourcesPo : resourcesPoList) {
					if(set.contains(resourcesPo.getId())){
						resourcesPo.setChecked("true");
					}else{
						resourcesPo.setChecked("false");
					}
				}
			}
			// Appended after marking, so the root never receives a checked value from the loops
			// above.
			ResourcesPo root = resourcesRepository.getParentResourcesByParentId("0", "0");
			resourcesPoList.add(root);
			result.setData(resourcesPoList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "根据resourceIds配置资源显示到菜单", notes = "根据resourceIds配置资源显示到菜单")
	@Override
	public APIResult<Void> displayResources(@ApiParam(name = "resourceIds", value = "菜单资源id数组", required = true) @RequestParam(name = "resourceIds") String[] resourceIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Loads each resource, sets it to display in the menu, and saves it through the same
			// save path as create, without the alias and sequence-number checks. Resources saved
			// before a failure stay saved, and no success message is set.
			for (String id : resourceIds) {
				ResourcesPo resourcesPo = resourcesRepository.get(id);
				resourcesPo.setDisplayInMenu("Y");
				resources.save(resourcesPo);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * 切换到指定租户的数据源查询资源，查询后恢复原数据源
	 */
	private List<ResourcesPo> getResourcesPos(String systemId, String tenantId) throws Exception {
		// A blank tenant id returns an empty list without touching the tenant context or the data
		// source.
		if(StringUtil.isBlank(tenantId)){
			return new ArrayList<>();
		}
		List<ResourcesPo> resourcesPoList = new ArrayList<>();
		try{
			// Forces the target tenant into the context first, so the data-source alias lookup and
			// the query below run for that tenant.
			TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
			String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
			// When no alias is resolved, the data source is left unchanged and the query runs on
			// the current one.
			if(StringUtil.isNotBlank(dsAlias)){
				DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
			}
			resourcesPoList = resourcesRepository.findCheckedByTenant(systemId);
		}
		catch (Exception e) {
			// Rethrows the exception in the form ExceptionUtil.classificationReturn produces, so
			// the caller's catch block reports it. The finally block still runs.
			throw ExceptionUtil.classificationReturn(e);
		}
		finally {
			// Clears the thread's data-source selection and forced tenant on success and on
			// failure alike. Without this, later queries on the same thread would keep using the
			// other tenant. Clearing resets the selection and does not restore an earlier one.
			DbContextHolder.clearDataSource();
			TenantContext.clearForceTenantObject();
		}
		return resourcesPoList;
	}
	
	
	@ApiOperation(value = "获取资源下拉树",notes = "获取资源下拉树")
	public APIResult<List<ResourcesPo>> findTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "1", name = "systemId") String systemId
			,@ApiParam(name = "resourceId", value = "菜单资源Id", required = false) @RequestParam(required = false, defaultValue = "0", name = "resourceId") String resourceId){
		APIResult<List<ResourcesPo>> result = new APIResult<List<ResourcesPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.findTreeData()--->systemId={}, resourceId={} ", systemId, resourceId);
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			// Filters rows to the direct children of resourceId in systemId. The defaults are
			// system "1" and parent "0", so the top level of system "1" is returned when both are
			// omitted.
			queryFilter.addFilterWithRealValue("system_id_", systemId,systemId, QueryOP.EQUAL);
			queryFilter.addFilterWithRealValue("parent_id_", resourceId,resourceId, QueryOP.EQUAL);
			// Paging is off and rows are sorted by sn_, as in getTreeData, but no root node is
			// appended here.
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			fieldSorts.add(new DefaultFieldSort("sn_"));
			queryFilter.setFieldSortList(fieldSorts);	
			List<ResourcesPo> list = resourcesRepository.query(queryFilter);
			if(BeanUtils.isEmpty(list)){
				list = new ArrayList<ResourcesPo>();
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;	
	}
	

	@Override
	@ApiOperation(value = "更新角色资源", notes = "更新角色资源", 
			extensions = @Extension(properties = @ExtensionProperty(name ="submitCtrl",value ="Y")))
	@Signature
	public APIResult<Void> updateResources(@ApiParam(name = "resourceVo", value = "角色对象", required = true) @RequestBody(required=false) ResourceVo resourceVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(resourceVo.getRoleId());
			po.setSystemId(resourceVo.getSystemId());
			// Unlike updateResource, this passes both the resource ids to set and an explicit
			// removeResIds list to updateRoleRes, along with the role and system scope.
			roleResource.updateRoleRes(resourceVo.getResIds(),resourceVo.getRemoveResIds(), po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ResourcesProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值
	 * @param systemId
	 * @param parentId
	 * @param resourceId
	 * @param sn
	 * @return
	 */
	@ApiOperation(value = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值")
	public APIResult<Boolean> checkSn(@RequestParam(required=true, name="systemId") String systemId,
							   		  @RequestParam(required=true, name="parentId") String parentId,
							   		  @RequestParam(required=false, name="resourceId") String resourceId,
							   		  @RequestParam(required=false, name="sn") Integer sn){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try{
			// With no sn, the method only returns the repository's maximum sequence number for
			// this parent and system in the "sn" variable and leaves data unset. With an sn it
			// returns a boolean in data instead.
			if(BeanUtils.isEmpty(sn)){
				Map<String,Object> resultMap = new HashMap<String,Object>();
				Integer maxSn = resourcesRepository.getMaxSn(parentId, systemId);
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				// Builds a probe object for the same uniqueness check that save runs. resourceId
				// may be null for a resource that does not exist yet, and data is true when the
				// sequence number is already taken at that level.
				ResourcesPo po = new ResourcesPo();
				po.setId(resourceId);
				po.setSystemId(systemId);
				po.setParentId(parentId);
				po.setSn(sn);
				Boolean snExists = resourcesRepository.isSnExists(po);
				result.setData(snExists);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * 校验别名是否存在
	 * @param systemId
	 * @param resourceId
	 * @param alias
	 * @return
	 */
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	public APIResult<Boolean> check(@RequestParam(name="systemId", required=true) String systemId,
						  		   @RequestParam(required=false, name="resourceId") String resourceId,
						  		   @RequestParam(required=true, name="alias") String alias){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try{
			// Builds a probe object for the alias check that save runs before persisting. data is
			// true when the alias is already taken in the system, and resourceId may be null for a
			// new resource.
			ResourcesPo po = new ResourcesPo();
			po.setSystemId(systemId);
			po.setAlias(alias);
			po.setId(resourceId);
			Boolean aliasExists = resourcesRepository.isAliasExists(po);
			result.setData(aliasExists);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}
	
	
}
