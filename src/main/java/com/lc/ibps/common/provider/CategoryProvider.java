/*
 * Serves the category-identifier CRUD endpoints: paged listing, lookup by id, save, cascading
 * delete, and checks on key and sequence-number (SN) uniqueness. Reads and checks go straight to
 * CategoryRepository, while save and delete go through the Category domain bean. Every method
 * builds its APIResult before a try block and, on any exception, fills that same result through
 * setExceptionResult with the ERROR_CAT_CATEGORY code and its localized message. The method still
 * returns normally in that case instead of throwing.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICategroryMgrService;
import com.lc.ibps.common.api.ICategroryService;
import com.lc.ibps.common.cat.domain.Category;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>Title:CategoryProvider</p>
 * <p>Description Api接口实现</p>
 */
@Api(tags = "分类标识管理", value = "分类标识管理")
@Service
public class CategoryProvider extends GenericProvider implements ICategroryService, ICategroryMgrService {
	/**
	 * Used for every read path here: the paged query, lookup by id, and the key and SN existence
	 * checks.
	 */
	@Resource
	private CategoryRepository categoryRepository;
	@Resource
	@Lazy
	private Category category;

	/**
	 * 获取分类列表
	 * @param request
	 * @return 查询结果
	 */
	@Override
	@ApiOperation(value = "获取分类标识列表(分页)", notes = "获取分类标识列表(分页)")
	public APIResult<APIPageList<CategoryPo>> query(
		@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
		@RequestBody(required = true) APIRequest request) {
		// Created outside the try block so that the catch clause can write the error into the same
		// object the method returns.
		APIResult<APIPageList<CategoryPo>> result = new APIResult<APIPageList<CategoryPo>>();

		List<APIRequestParameter> parameters = request.getParameters();
		// The parameter list is printed only when it is non-empty; otherwise an empty string is
		// logged. The list is read before the try block, so a failure here is not turned into an
		// error result.
		logger.debug("com.lc.ibps.common.provider.CategoryProvider.query()--->params={}", BeanUtils.isNotEmpty(parameters) ? parameters.toString() : "");

		try {
			// 获取查询条件
			QueryFilter queryFilter = getQueryFilter(request);
			// The sort list is set after getQueryFilter has built the filter from the request.
			// Rows are ordered by SN_ first, and CREATE_TIME_ is used only to order rows with
			// equal SN_.
			List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
			fieldSortList.add(new DefaultFieldSort("SN_"));
			fieldSortList.add(new DefaultFieldSort("CREATE_TIME_"));
			queryFilter.setFieldSortList(fieldSortList);

			// 查询
			List<CategoryPo> categoryList = categoryRepository.query(queryFilter);

			// 返回查询结果
			APIPageList<CategoryPo> apiPageList = getAPIPageList(categoryList);
			result.setData(apiPageList);

		} catch (Exception e) {
			// Any failure in filter building, querying or paging ends here. The caller gets the
			// category error code with its localized text instead of an exception.
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}

	/**
	 * 根据CategoryId获取分类标识
	 * @param categoryId
	 * @return 查询结果
	 */
	@Override
	@ApiOperation(value = "查询分类标识", notes = "根据传入id查询，并返回分类标识表信息")
	public APIResult<CategoryPo> get(
		@ApiParam(name = "categoryId", value = "分类标识id", required = true)
		@RequestParam(name = "categoryId", required = true) String categoryId) {
		APIResult<CategoryPo> result = new APIResult<CategoryPo>();

		try {
			// This local variable shadows the Category field. Inside this block, category is the
			// fetched row, not the domain bean.
			CategoryPo category = categoryRepository.get(categoryId);
			result.setData(category);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}

	/**
	 * 保存分类目录
	 * @param categoryPo 分类目录实体(不包含子表类)
	 * @return 保存结果，变量id为保存后的分类标识id
	 */
	@Override
	@ApiOperation(value = "保存分类标识", notes = "保存分类标识表", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y"))})
	@Signature
	public APIResult<Void> save(
		@ApiParam(name = "categoryPo", value = "分类标识对象", required = true)
		@RequestBody(required = true) CategoryPo categoryPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole object is handed to the domain bean, which carries out the save.
			category.save(categoryPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.save"));
			// The id is read from the passed object only after save returns. If the save sets an
			// id on that object, the caller receives that id in the "id" variable.
			result.addVariable("id", categoryPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}

	/**
	 * 删除分类标识
	 * @param categoryIds id字符串数组
	 * @return 删除结果
	 */
	@Override
	@ApiOperation(value = "批量删除分类标识", notes = "批量删除分类标识", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y"))})
	@Signature
	public APIResult<Void> remove(
		@ApiParam(name = "categoryIds", value = "分类标识id数组", required = true)
		@RequestParam(name = "categoryIds", required = true) String[] categoryIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids go to the domain bean in a single call, which performs a cascading delete.
			category.delCascadeByIds(categoryIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}


	/**
	 * 校验别名是否存在
	 * @param categoryId 分类标识id
	 * @param categoryKey 分类组key
	 * @return Boolean
	 */
	@Override
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	public APIResult<Boolean> check(
		@ApiParam(name = "categoryId", value = "分类标识id", required = false)
		@RequestParam(name = "categoryId", required = false) String categoryId,
		@ApiParam(name = "categoryKey", value = "分类组key", required = true)
		@RequestParam(name = "categoryKey", required = true)String categoryKey) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// categoryId is optional and may be null; it is passed unchanged alongside the key,
			// and the repository's Boolean becomes the result data.
			Boolean keyExist = categoryRepository.isKeyExist(categoryId, categoryKey);
			result.setData(keyExist);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}


	/**
	 * 校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值
	 * @param categoryId 分类标识id
	 * @param sn 序号
	 * @return  Boolean
	 */
	@Override
	@ApiOperation(value = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值")
	public APIResult<Boolean> checkSn(@ApiParam(name = "categoryId", value = "分类标识id", required = false)
		@RequestParam(name = "categoryId", required = false) String categoryId,
		@ApiParam(name = "sn", value = "序号", required = false)
		@RequestParam(name = "sn", required = false)String sn) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// The branch depends on whether sn is present. With no sn, the result data stays unset
			// and the value from getMaxSn is returned as variable "sn" (for example, if getMaxSn
			// yields 5, the caller gets sn=5). With an sn such as "3", the data is the Boolean
			// from isSnExist for that id and sn.
			if (BeanUtils.isEmpty(sn)) {
				// 获取可用的序号
				Map<String, Object> resultMap = new HashMap<String, Object>(1);
				Integer maxSn = categoryRepository.getMaxSn();
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			} else {
				Boolean snExist = categoryRepository.isSnExist(categoryId, sn);
				result.setData(snExist);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CAT_CATEGORY.getCode() + ""), e);
		}

		return result;
	}


}
