/*
 * Exposes the mobile-side menu resources (mostly the "app" subsystem) as service endpoints
 * covering CRUD, tree queries, role assignment, XML import/export, favourites and tenant lookups.
 * Reads go through AppresRepository, while writes go through the injected domain beans: Appres for
 * resource records, RoleResource for role links, AppResFavorites for favourites and AuthAppApi for
 * API-grant sync. All endpoints except exportXml build an APIResult, catch any exception and turn
 * it into an error result through setExceptionResult, so callers get a result object rather than
 * an exception. Several tree endpoints append the root record, looked up by parent id "0", after
 * their list. Tenant lookups temporarily force another tenant's context and data source and
 * restore them in a finally block.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.auth.domain.AuthAppApi;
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
import com.lc.ibps.common.api.IAppresMgrService;
import com.lc.ibps.common.api.IAppresService;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.domain.AppResFavorites;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppResFavoritesRepository;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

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
 * 描述：AppresProvider服务
 */
@Api(tags = "移动端系统资源管理", value = "移动端系统资源管理")
@Service
public class AppresProvider extends GenericProvider implements IAppresService,IAppresMgrService{
	/**
	 * Read side for resources: alias and sequence checks, tree and role queries, XML generation,
	 * favourites paging, tenant lookups and max-sn lookups all go through it.
	 */
	@Resource
	private AppresRepository appresRepository;
	/**
	 * Used only by updateResource, to turn a role id into the role alias that the API-grant sync
	 * expects.
	 */
	@Resource
	private DefaultPartyRoleRepository partyRoleRepository;
	@Resource
	private RoleResourceRepository roleResourceRepository;
	@Resource
	@Lazy
	private AppResFavoritesRepository appResFavoritesRepository;
	
	@Lazy
	@Resource
	private AuthAppApiRepository authAppApiRepository;
	/**
	 * Pushes a role's resource aliases to the API-authorisation side; called only after the role's
	 * resource rows have been rewritten in updateResource.
	 */
	@Resource
	@Lazy
	private AuthAppApi authAppApi;
	/**
	 * Handles every write on resource records: save, delete, import, sort, move and the type
	 * backfill in updateNode.
	 */
	@Resource
	@Lazy
	private Appres appres;
	/**
	 * Favourites are keyed by owner: "-1" is used for system-level favourites and the current user
	 * id for personal ones.
	 */
	@Resource
	@Lazy
	private AppResFavorites appResFavorites;
	/**
	 * Rewrites a role's resource links; updateResource passes a full id set, while updateResources
	 * passes separate added and removed sets.
	 */
	@Resource
	@Lazy
	private RoleResource roleResource;
	
	

	/**
	 * Rejects the save when the alias or the sequence number is already in use, and both checks
	 * run before anything is written. The OrgException thrown for a clash is caught below and
	 * reported as an ERROR_SYSTEM_APPRES result.
	 */
	@ApiOperation(value = "保存移动端资源菜单", notes = "保存移动端资源菜单", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "appresPo", value = "app资源信息对象", required = true) @RequestBody(required = true) AppresPo appresPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.save()--->appresPo: {}", appresPo.toString());
			// 检测是否别名是否存在
			int rtn = appresRepository.isAliasExists(appresPo);
			// Any positive count is a clash. The alias is checked first, so a request that clashes
			// on both alias and sn reports only the alias error.
			if (rtn > 0) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.alias"));
			}
			// 检测是否顺序号存在
			int rtn2 = appresRepository.isSnExists(appresPo);
			if (rtn2 > 0) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.sn"));
			}
			// 保存
			appres.save(appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save"));
			// The id is read back after appres.save, so the caller gets whatever id the save left
			// on the object under the "id" variable.
			result.addVariable("id", appresPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Returns every resource of one subsystem as a flat list ordered by sn_. Paging is turned off
	 * so all rows come back in one call, and the root record is added at the end.
	 */
	@ApiOperation(value = "获取移动端资源菜单", notes = "获取移动端资源菜单")
	@Override
	public APIResult<List<AppresPo>> getTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->systemId: {}", systemId);
			QueryFilter queryFilter = new DefaultQueryFilter();						
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			((DefaultQueryFilter) queryFilter).setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			fieldSorts.add(new DefaultFieldSort("sn_"));
			queryFilter.setFieldSortList(fieldSorts);
			List<AppresPo> appresList = appresRepository.query(queryFilter);
			// The root is the record with parent id "0" in this subsystem. It is appended after
			// the query, so the sn_ ordering does not place it; it always comes last.
			AppresPo parent = appresRepository.getParentResourcesByParentId(systemId, "0");
			appresList.add(parent);
			result.setData(appresList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * Lazy-loading variant that returns only the direct children of resourceId within the
	 * subsystem, ordered by sn_, unpaged and without the root. The default "0" gives the top
	 * level.
	 */
	@ApiOperation(value = "获取移动端资源菜单", notes = "获取移动端资源菜单")
	@Override
	public APIResult<List<AppresPo>> findTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app", name = "systemId") String systemId,
			@ApiParam(name = "resourceId", value = "菜单Id", required = false) @RequestParam(required = false, defaultValue = "0", name = "resourceId") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.findTreeData()--->systemId: {}, resourceId: {}", systemId, resourceId);
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			queryFilter.addFilterWithRealValue("parent_id_", resourceId, resourceId, QueryOP.EQUAL);
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>();
			fieldSorts.add(new DefaultFieldSort("sn_"));
			queryFilter.setFieldSortList(fieldSorts);
			List<AppresPo> appresList = appresRepository.query(queryFilter);
			result.setData(appresList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Plain lookup by id with no existence check here; the result carries whatever the repository
	 * returns.
	 */
	@ApiOperation(value = "获取移动端资源", notes = "获取移动端资源")
	@Override
	public APIResult<AppresPo> get(@ApiParam(name = "appresId", value = "移动端资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId) {
		APIResult<AppresPo> result = new APIResult<AppresPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}", appresId);
			AppresPo appresPo = appresRepository.get(appresId);
			result.setData(appresPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Deletion is delegated as is. cascade defaults to false, and the domain bean decides what
	 * happens to child nodes in either case.
	 */
	@ApiOperation(value = "删除移动端资源", notes = "删除移动端资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "appresId", value = "菜单资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam(required = false, defaultValue = "false", name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<Void>();
		try {			
			logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}, cascade: {}", appresId, cascade);
			appres.deleteById(appresId, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Hidden from the API docs. It behaves like findRolResTreeChecked with the subsystem fixed to
	 * "app".
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源", hidden = true)
	@Override
	public APIResult<List<AppresPo>> getRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked()--->roleId: {}", roleId);
			String systemId = "app";
			// The role's checked resources are copied into a fresh list, so a null or empty
			// repository result still gives a list that holds just the root.
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			List<AppresPo> resourcesList_ = appresRepository.findRoleResTreeChecked(roleId,systemId);
			if(BeanUtils.isNotEmpty(resourcesList_)) {
				resourcesList.addAll(resourcesList_);
			}
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * Returns the resources checked for roleId in the given subsystem, plus the subsystem's root
	 * appended last. Copying into a new list keeps a null repository result from breaking the
	 * append.
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源")
	@Override
	public APIResult<List<AppresPo>> findRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked()--->roleId: {}", roleId);
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			List<AppresPo> resourcesList_ = appresRepository.findRoleResTreeChecked(roleId,systemId);
			if(BeanUtils.isNotEmpty(resourcesList_)) {
				resourcesList.addAll(resourcesList_);
			}
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}
	
	/**
	 * Single-level variant: returns the checked state of resourceId's children only, with no root
	 * appended. It reuses the success message key of findRolResTreeChecked.
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源")
	@Override
	public APIResult<List<AppresPo>> findRoleResDataChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resourceId", value = "资源Id", required = false) @RequestParam(name = "resourceId", required = false, defaultValue = "0") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResDataChecked()--->roleId: {}, systemId: {}, resourceId: {}", roleId, systemId, resourceId);
			List<AppresPo> resourcesList = appresRepository.findRoleResDataChecked(roleId,systemId,resourceId);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Runs two steps in order. First the role's resource rows for roleId and systemId are
	 * rewritten from resIds, then the same selection is mirrored to API grants by alias. Both
	 * steps share one try block, so a failure during the sync is reported as an error even though
	 * updateRoleRes has already been called.
	 */
	@ApiOperation(value = "更新角色移动端资源", notes = "更新角色移动端资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> updateResource(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId,
			@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId,
			@ApiParam(name = "resIds", value = "资源Id数组", required = true) @RequestParam(name = "resIds", required = true) String[] resIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResource()--->roleId={}, systemId={}, resIds={}", roleId,systemId, resIds);
			
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(roleId);
			po.setSystemId(systemId);
			roleResource.updateRoleRes(resIds, po);
			//同步授权到api
			String roleAlias= partyRoleRepository.get(roleId).getRoleAlias();
			// The grant keys are resource aliases, not ids. Example: resIds ["0","r1","r2"] gives
			// [alias of r1, alias of r2]. "0" is skipped because it is the root's parent id used
			// throughout this class, so it is never looked up as a resource.
			List<String> grantKeys= new ArrayList<>();
			for(String id: resIds) {
				if (!"0".equals(id)) {
					String alias= appresRepository.get(id).getAlias();
					grantKeys.add(alias);
				}
			}
			// The whole alias list for the role is sent in one call, built from the same resIds
			// that were just stored.
			authAppApi.resSynToRole(roleAlias, grantKeys);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Writes an XML export straight into the servlet response instead of returning an APIResult. A
	 * missing appresId or systemId returns at once with no body. Failures are logged and become
	 * HTTP 500.
	 */
	@ApiOperation(value = "导出移动端资源", notes = "导出移动端资源")
	@Override
	public void exportXml(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name = "systemId", required = true) String systemId) {
		try {
			if (BeanUtils.isEmpty(appresId) || BeanUtils.isEmpty(systemId)) {
				return;
			}
			logger.debug("com.lc.ibps.common.provider.AppresProvider.exportXml()--->appresId: {}, systemId: {}", appresId, systemId);
			// Fallback download name, used when the resource cannot be loaded; otherwise the
			// resource's own name is used.
			String fileName = "菜单资源";
			// 获得appres资源对象
			AppresPo app = appresRepository.get(appresId);
			if (BeanUtils.isNotEmpty(app)) {
				fileName = app.getName();
			}
			// 生成xml
			String strXml = appresRepository.loadXml(systemId, appresId);
			getResponse().setContentType("application/octet-stream");
			// The name is re-encoded from GBK to ISO-8859-1 because the header carries ISO-8859-1
			// bytes, so that non-ASCII names reach the browser intact.
			getResponse().setHeader("Content-Disposition", "attachment;filename=" + StringEscaper.changeEncode(fileName, "GBK", "ISO-8859-1") + ".xml");
			// The writer is flushed and closed here, so nothing more can be added to the response
			// after this point.
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			logger.error("/auth/appres/exportXml", e);
			// Under the Servlet rules, setStatus has no effect once the response is committed, so
			// a failure after the body starts going out can still reach the client as a partial
			// download.
			getResponse().setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Parses the upload with dom4j and passes the re-serialised XML to the domain bean, always for
	 * subsystem "app", under appresId. cover is passed through unchanged. A file that is not
	 * well-formed XML fails at the parse step, before anything is imported.
	 */
	@ApiOperation(value = "导入移动端资源", notes = "导入移动端资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> importXml(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "cover", value = "是否覆盖", required = false) @RequestParam(required = false, defaultValue = "false", name = "cover") Boolean cover,
			@ApiParam(name = "file", value = "文件", required = true) MultipartFile file) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.importXml()--->appresId: {}, cover: {}", appresId, cover);
			String subSysId = "app";
			Document doc = Dom4jUtil.loadXml(file.getInputStream());
			appres.importRes(doc.asXML(), subSysId, appresId, cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * The ids are handed to saveSort exactly as given; how positions are assigned is decided
	 * there.
	 */
	@ApiOperation(value = "保存移动端资源排序", notes = "保存移动端资源排序", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> sortSave(@ApiParam(name = "appresIds", value = "app菜单资源id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.sortSave()--->appresIds: {}", ArrayUtil.toString(appresIds));
			appres.saveSort(appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Loads the resource and asks the domain bean to re-parent it under destinationId.
	 */
	@ApiOperation(value = "保存移动端资源移动", notes = "保存移动端资源移动", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> saveMove(@ApiParam(name = "appresId", value = "资源id", required = true) @RequestParam(name = "appresId", required = true) String appresId,
			@ApiParam(name = "destinationId", value = "目标资源id", required = true) @RequestParam(name = "destinationId", required = true) String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()--->appresIds: {}, destinationId: {}", appresId, destinationId);
			AppresPo appresPo = appresRepository.get(appresId);
			// The stored systemId is overwritten with "app" before the move, so the move always
			// runs in the mobile subsystem whatever the record held.
			appresPo.setSystemId("app");
			appres.move(destinationId, appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Only sign "sys" targets system-level favourites (owner "-1"). A null sign, "personal" or any
	 * other value saves the favourites for the current user.
	 */
	@ApiOperation(value = "菜单收藏", notes = "菜单资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> saveFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.saveFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			if("sys".equals(sign)) {				
				appResFavorites.saveFavorites("-1", appresIds);
			}else {
				appResFavorites.saveFavorites(ContextUtil.getCurrentUserId(), appresIds);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Counterpart of saveFavorites for removal, with the same rule: "sys" maps to owner "-1" and
	 * anything else to the current user.
	 */
	@Override
	public APIResult<Void> removeFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign,
			@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.removeFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			if("sys".equals(sign)) {
				appResFavorites.removeFavorites("-1", appresIds);
			}else {
				appResFavorites.removeFavorites(ContextUtil.getCurrentUserId(), appresIds);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Has no sign parameter and always reorders the current user's favourites. sort defaults to
	 * "up" and is passed through with the ids.
	 */
	@ApiOperation(value = "常用菜单排序", notes = "常用菜单排序", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> sortFavorites(@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds,
			@ApiParam(name = "sort", value = "排序", required = false) @RequestParam(required = false, defaultValue = "up", name = "sort") String sort) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites()--->appresIds={}, sort={}", ArrayUtil.toString(appresIds),sort);
			appResFavorites.sortFavorites(ContextUtil.getCurrentUserId(), sort, appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Backfill for resources whose type is missing. isFolder "Y" gives "dir", and any other value,
	 * including null, gives "menu". Each record is written by its own update call.
	 */
	@ApiOperation(value = "更新移动端资源", notes = "更新移动端资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> updateNode() {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()");
			List<AppresPo> resList = appresRepository.findNullType();
			for (AppresPo po : resList) {
				if ("Y".equals(po.getIsFolder())) {
					po.setResourceType("dir");
				}else {
					po.setResourceType("menu");
				}
				appres.update(po);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateNode"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Builds the current user's menu from the resources checked for that user, passing the
	 * superuser flag along. A null or empty result is replaced with a new list so the root can
	 * still be appended.
	 */
	@ApiOperation(value = "获取移动端菜单的数据", notes = "获取移动端菜单的数据")
	@Override
	public APIResult<List<AppresPo>> getMenuData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		try {
			List<AppresPo> appresPoList = appresRepository.findCheckedByUserId(ContextUtil.getCurrentUserId(), ContextUtil.isSuper());
			if(BeanUtils.isEmpty(appresPoList)) {
				appresPoList = new ArrayList<AppresPo>();
			}
			// This root lookup passes "0" as the system id, unlike the other tree endpoints, which
			// pass the subsystem id.
			AppresPo root = appresRepository.getParentResourcesByParentId("0", "0");
			appresPoList.add(root);
			result.setData(appresPoList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_APPRES.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "获取常用菜单资源", notes = "获取常用菜单资源")
	@Override
	public APIResult<APIPageList<AppresPo>> getMenuFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestBody(required = false) APIRequest request) {
		APIResult<APIPageList<AppresPo>> result = new APIResult<APIPageList<AppresPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites()--->request={}", request);
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
			List<APIRequestParameter> params = request.getParameters();
			// Generic request parameters become filters first. sign is then mapped to an owner
			// filter: "sys" gives "-1" and "personal" gives the current user id. Any other value,
			// or no sign at all, adds no owner filter.
			QueryFilterUtil.getFieldLogicFull(queryFilter, params);
			for (APIRequestParameter param : params) {
				if("sign".equals(param.getKey())) {
					String paramValue = param.getValue();
					if("sys".equals(paramValue)){
						queryFilter.addParamsFilter("favoritesUserId", "-1");
					}else if("personal".equals(paramValue)) {						
						queryFilter.addParamsFilter("favoritesUserId", ContextUtil.getCurrentUserId());
					}
					continue;
				}
			}
			// The superuser flag and the fixed "app" subsystem are applied after the request's own
			// filters, so a request cannot widen the result to another subsystem through this
			// column.
			queryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
			queryFilter.addFilterWithRealValue("AR.SYSTEM_ID_", "app", "app", QueryOP.EQUAL);
			List<AppresPo> listData = appresRepository.queryByFavorites(queryFilter);
			// The repository already returned the requested page, which is then wrapped for the
			// paged response.
			APIPageList<AppresPo> pageList = getAPIPageList(listData);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Flags which mobile resources a target tenant has. For portal users the candidates are the
	 * resources found in the current context, and for tenant administrators they are the resources
	 * of the tenant at index 1 of the context's tenant list. Any other caller gets only the root.
	 */
	@Override
	public APIResult<List<AppresPo>> findResTreeCheckedOfTenant(@RequestParam(name = "tenantId",required = false)  String tenantId) {
		APIResult<List<AppresPo>> result = new APIResult<>();
		List<AppresPo> appresPos =  new ArrayList<>();
		try {
			if(TenantContext.isPortalUser()){//门户用户
				appresPos  = appresRepository.findCheckedByTenant("app");
				List<AppresPo> _appresPos = getResourcesPos(tenantId);
				// Matching is by id. Example: candidates {a,b,c} and target {a,c} give a "true", b
				// "false" and c "true". A blank tenantId yields an empty target list, so every
				// candidate is "false".
				Set<String> set = new HashSet<>();
				_appresPos.forEach(appresPo -> set.add(appresPo.getId()));
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getId())){
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}
			} else if(TenantContext.isTenantAdmin()){//租户管理员
				Object tenants = TenantContext.getTenants();
				// The tenants object is converted to JSON and back to read it as a list of maps
				// whatever its concrete type. Index 1 is the second entry, so a list with fewer
				// than two entries throws and the caller gets an error result.
				List<Map> pos = JacksonUtil.getDTOList(JacksonUtil.toJsonString(tenants), Map.class);
				Map tenant = pos.get(1);
				String _tenantId = tenant.get("id").toString();
				appresPos = getResourcesPos(_tenantId);
				// Each getResourcesPos call switches into and back out of its tenant separately,
				// so the two lookups do not leak context into each other.
				List<AppresPo> _appresPos = getResourcesPos(tenantId);
				Set<String> set = new HashSet<>();
				_appresPos.forEach(appresPo -> set.add(appresPo.getId()));
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getId())){
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}

			}
			// The root is appended in every branch, including when the caller matched neither role
			// and the list is otherwise empty.
			AppresPo root = appresRepository.getParentResourcesByParentId("0",  "0");
			appresPos.add(root);
			result.setData(appresPos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Runs findCheckedByTenant inside another tenant's scope: it forces that tenant object,
	 * switches the data source when an alias resolves, queries, and always clears both in finally
	 * so the thread does not keep the tenant's settings. A blank id returns an empty list before
	 * any switching, and failures are rethrown through classificationReturn.
	 */
	private List<AppresPo> getResourcesPos(String tenantId) throws Exception {
		List<AppresPo> appresPos = new ArrayList<>();
		if (StringUtil.isBlank(tenantId)) {
			return appresPos;
		}
		try {
			//需要查询的租户
			TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
			//切换数据源
			String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
			// When no alias resolves, the query runs on the current data source with only the
			// tenant object forced.
			if (StringUtil.isNotBlank(dsAlias)) {
				DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
			}
			appresPos = appresRepository.findCheckedByTenant("app");
		} catch (Exception e) {
			throw ExceptionUtil.classificationReturn(e);
		} finally {
			// Clearing runs on success and on failure, so later repository calls in the same
			// request, such as the caller's root lookup, run without this tenant's data source.
			DbContextHolder.clearDataSource();
			TenantContext.clearForceTenantObject();
		}
		return appresPos;
	}

	/**
	 * Incremental variant that passes added ids and removed ids separately for one role and
	 * subsystem. Unlike updateResource, it does not sync any API grants. A null body fails at the
	 * first getter and yields an error result.
	 */
	@ApiOperation(value = "更新角色资源", notes = "更新角色资源", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	@Signature
	@Override
	public APIResult<Void> updateResources(@ApiParam(name = "resourceVo", value = "角色对象", required = true) @RequestBody(required = false) ResourceVo resourceVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResources()--->roleId={}, systemId={}, resIds={}, removeResIds={}", resourceVo.getRoleId(), resourceVo.getSystemId(), resourceVo.getResIds(), resourceVo.getRemoveResIds());
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(resourceVo.getRoleId());
			po.setSystemId(resourceVo.getSystemId());
			roleResource.updateRoleRes(resourceVo.getResIds(),resourceVo.getRemoveResIds(), po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Has two modes, chosen by whether sn is given. With no sn, it puts getMaxSn's value for the
	 * parent into the "sn" variable and leaves data unset. With an sn, data is true when
	 * isSnExists counts a match for the probe. Example: sn 5 with a count of 1 gives true.
	 */
	@ApiOperation(value = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值")
	public APIResult<Boolean> checkSn(@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "parentId", required = true) String parentId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "sn", required = false) Integer sn){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			if (BeanUtils.isEmpty(sn)) {
				Map<String, Object> resultMap = new HashMap<>();
				int maxSn = appresRepository.getMaxSn(systemId,parentId);
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				AppresPo po = new AppresPo();
				po.setId(appresId);
				// The probe carries the same fields save checks (id, system, parent, sn), so this
				// answer matches what save's sequence check would report for the same input.
				po.setSystemId(systemId);
				po.setParentId(parentId);
				po.setSn(sn);
				Integer snExists = appresRepository.isSnExists(po);
				result.setData(snExists > 0);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}

	/**
	 * Uses the same alias check as save: true means the alias is taken. The id is set on the probe
	 * in the same way as for a saved object, so the answer matches save's first check.
	 */
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	@Override
	public APIResult<Boolean> check(@RequestParam(name = "systemId", required = true) String systemId,
			@RequestParam(name = "appresId", required = false) String appresId,
			@RequestParam(name = "alias", required = true) String alias) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			AppresPo po = new AppresPo();
			po.setId(appresId);
			po.setSystemId(systemId);
			po.setAlias(alias);
			Integer aliasExists = appresRepository.isAliasExists(po);
			result.setData(aliasExists > 0);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_RESOURCES.getCode()+""), e);
		}
		return result;
	}


}
