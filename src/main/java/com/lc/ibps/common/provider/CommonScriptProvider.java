/*
 * Exposes save, query, get, delete and script-check operations for reusable scripts, each wrapping
 * its work in an APIResult and turning any exception into the common-script error code and
 * localized message instead of throwing. Writes and deletes go through the lazily injected
 * CommonScript domain object, while reads go straight to CommonScriptRepository. Stored scripts
 * hold a category type key, and the read paths look up the types of the script category in
 * TypeRepository. They either swap that key for the type's display name or, in genTreeJson, emit
 * the types themselves as extra nodes ahead of the scripts. validateScript runs submitted text
 * through the Groovy engine and reports the class of whatever it returns.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICommonScriptMgrService;
import com.lc.ibps.common.api.ICommonScriptService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.script.domain.CommonScript;
import com.lc.ibps.common.script.helper.CommonScriptVoBuilder;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;
import com.lc.ibps.common.script.repository.CommonScriptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：常用脚本管理 实现
 * </pre>
 */
@Api(tags = "常用脚本管理",value = "常用脚本管理")
@Service
public class CommonScriptProvider extends GenericProvider implements ICommonScriptService,ICommonScriptMgrService {
    /**
     * Source of script rows for query, genTreeJson and get; it is never used for writes in this
     * class.
     */
    @Resource
    private CommonScriptRepository commonScriptRepository;
    /**
     * Resolves the types under the script category, used to turn a script's category key into a
     * display name or a tree node.
     */
    @Resource
    private TypeRepository typeRepository;
    @Resource
	@Lazy
	private CommonScript commonScript;
    /**
	 * 常用脚本-保存
	 * 
	 */
	@ApiOperation(value = "保存常用脚本", notes = "保存常用脚本", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(
            @ApiParam(name = "commonScriptPo", value = "常用脚本对象", required = true) @RequestBody(required = true) CommonScriptPo commonScriptPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.save()--->commonScriptPo: {}",commonScriptPo.toString());
			// An empty id marks a new record, so a payload with no id is created while one
			// carrying an id updates that row; the message reports which branch ran.
			if (StringUtil.isEmpty(commonScriptPo.getId())) {
                commonScript.create(commonScriptPo);
                result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.save.create"));
            } else {
                commonScript.update(commonScriptPo);
                result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.save.update"));
            }
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(),I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode() + ""), e);
		}
		return result;
	}

    /**
     * 常用脚本-检验脚本
     *
     */
    @ApiOperation(value = "校验脚本", notes = "校验脚本")
    @Override
    public APIResult<Object> validateScript(
            @ApiParam(name = "script", value = "执行脚本", required = true) @RequestParam(name = "script", required = true) String script) {
        APIResult<Object> result = new APIResult<>();
        try {
            logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.validateScript()--->script: {}",script.toString());
            // The engine is looked up from the application context on each call rather than
            // injected as a field.
            GroovyScriptEngine engine = AppUtil.getBean(GroovyScriptEngine.class);
            // The script is really executed, with no variables passed, so a script that fails to
            // compile or throws at run time lands in the catch block and sets the error result
            // instead of the flags below.
            Object  executeResult =  engine.executeObject(script,null);
            result.addVariable("hasError",false);
            result.addVariable("errorMsg","");
            // A script returning null adds no resultType variable; one returning the Groovy
            // literal 42 reports java.lang.Integer.
            if(executeResult != null){
                result.addVariable("resultType",executeResult.getClass().getName());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(),I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode() + ""), e);
        }
        return result;
    }

    /**
	 * 常用脚本-查询常用脚本列表
	 */
	@ApiOperation(value = "查询常用脚本列表", notes = "查询常用脚本列表")
	@Override
	public APIResult<APIPageList<CommonScriptPo>> query(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<CommonScriptPo>> result = new APIResult<APIPageList<CommonScriptPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.query()--->params: {}",
					BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			QueryFilter queryFilter = getQueryFilter(request);
			List<CommonScriptPo> commonScriptList = commonScriptRepository.query(queryFilter);
            // Rewrites each row's category in place from type key to type name before paging, so
            // callers see display names rather than keys.
            replaceCatTypeName(commonScriptList);
			APIPageList<CommonScriptPo> apiPageList = getAPIPageList(commonScriptList);
			result.setData(apiPageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(),I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode() + ""), e);
		}
		return result;
	}

    @ApiOperation(value = "查询常用脚本列表", notes = "查询常用脚本列表")
    @Override
    public APIResult<APIPageList<CommonScriptVo>> genTreeJson(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<CommonScriptVo>> result = new APIResult<APIPageList<CommonScriptVo>>();
        try {
            logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.genTreeJson()--->params: {}",
                    BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            QueryFilter queryFilter = getQueryFilter(request);
            List<CommonScriptPo> commonScriptList = commonScriptRepository.query(queryFilter);
            // Categories are not renamed here; the rows are converted together with the category
            // types into one flat list of tree nodes before paging.
            APIPageList<CommonScriptVo> apiPageList = getAPIPageList(genCommonScriptVo(commonScriptList));
            result.setData(apiPageList);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.genTreeJson"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(),I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode() + ""), e);
        }
        return result;
    }

    /**
	 * 常用脚本-查询常用脚本
	 * 
	 */
	@ApiOperation(value = "查询常用脚本", notes = "查询常用脚本")
	@Override
	public APIResult<CommonScriptPo> get(
            @ApiParam(name = "commonScriptId", value = "常用脚本id", required = true) @RequestParam(name = "commonScriptId", required = true) String commonScriptId) {
		APIResult<CommonScriptPo> result = new APIResult<CommonScriptPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.get()--->commonScriptId: {}",commonScriptId);
            // The full type list of the script category is returned as the typeList variable even
            // when no id is given or no script is found, so a form can offer the category choices.
            List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
			CommonScriptPo commonScript=null;
            // With an empty id no lookup happens and the returned data stays null.
            if(StringUtil.isNotEmpty(commonScriptId)){
                commonScript = commonScriptRepository.get(commonScriptId);
                if (null!=commonScript){
                    // Only the single type for this script's category key is fetched, rather than
                    // scanning the whole list as replaceCatTypeName does.
                    TypePo type = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_SCRIPT.key(),commonScript.getCategory());
                    // keep the category key when no matching type exists
                    if (null!=type){
                        commonScript.setCategory(type.getName());
                    }
                }
            }
			result.setData(commonScript);
            result.addVariable("typeList", typeList);
			result.setMessage(I18nUtil.getMessage(""));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode()+""), e);
		}
		return result;
	}

    /**
	 * 常用脚本-删除常用脚本
	 * 
	 */
	@ApiOperation(value = "删除常用脚本", notes = "删除常用脚本", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(
            @ApiParam(name = "commonScriptIds", value = "分类标识id数组", required = true) @RequestParam(name = "commonScriptIds", required = true) String[] commonScriptIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.CommonScriptProvider.remove()--->commonScriptIds: {}", Arrays.toString(commonScriptIds));
			// All ids go to the domain object in one call; here the array is only logged.
			commonScript.deleteByIds(commonScriptIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CommonScriptProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_COMMON_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_COMMON_SCRIPT.getCode() + ""), e);
		}
		return result;
	}

    /**
     * Compares every row with every type: for rows with categories a and b and types keyed a and
     * c, only the first row gets type a's name, and the second keeps b.
     */
    private void replaceCatTypeName(List<CommonScriptPo> commonScriptList) {
        List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
        for(CommonScriptPo commonScript:commonScriptList){
            for(TypePo type:typeList){
                if (type.getTypeKey().equals(commonScript.getCategory())){
                    commonScript.setCategory(type.getName());
                }
            }
        }
    }

    /**
     * Builds tree nodes with one entry per script-category type first, then one per script, so 2
     * types and 3 scripts give 5 entries in that order.
     */
    private List<CommonScriptVo> genCommonScriptVo(List<CommonScriptPo> commonScriptList) {
        List<CommonScriptVo> commonScriptVoList = new ArrayList<>();
        if(null!=commonScriptList){
            List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());
            Map<String,TypePo> map = new HashMap();
            for(TypePo type:typeList){
                CommonScriptVo tmpVo =  CommonScriptVoBuilder.buildByType(type);
                commonScriptVoList.add(tmpVo);
                // The key-to-type map lets buildByCommonScript find each script's type without
                // rescanning the list; a repeated type key keeps the last type put.
                map.put(type.getTypeKey(),type);
            }
            for(CommonScriptPo commonScript:commonScriptList){
                CommonScriptVo tmpVo = CommonScriptVoBuilder.buildByCommonScript(commonScript,map);
                commonScriptVoList.add(tmpVo);
            }
            return commonScriptVoList;
        }
        // A null row list yields null rather than an empty list, and that null is what genTreeJson
        // passes to getAPIPageList.
        return null;
    }


}
