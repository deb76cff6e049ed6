/*
 * Manages script records. Saves and deletes go through the lazily injected ScriptInfo domain bean.
 * The list query and the single get read from ScriptInfoRepository and replace each record's type
 * key with the display name of the matching type in the script category. validation uses
 * reflection to check that a named class, a Spring bean, a method with the given parameter types
 * and a return type all exist and agree. Every public method catches exceptions and returns them
 * as an error result with the script-info error code; validation signals each failed check by
 * throwing a RuntimeException that ends up there.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IScriptInfoMgrService;
import com.lc.ibps.common.api.IScriptInfoService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.script.domain.ScriptInfo;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;
import com.lc.ibps.common.script.repository.ScriptInfoRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 脚本管理 服务提供类
 */
@Api(tags = "脚本管理", value = "脚本管理")
@Service
public class ScriptInfoProvider extends GenericProvider implements IScriptInfoService , IScriptInfoMgrService{

	@Resource
	private ScriptInfoRepository scriptInfoRepository;
    @Resource
    private TypeRepository typeRepository;
	@Resource
	@Lazy
	private ScriptInfo scriptInfo;
	
    @ApiOperation(value = "保存脚本管理", notes = "保存脚本管理", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true)ScriptInfoPo scriptInfoPo) {
        APIResult<Void> result = new APIResult<Void>();
		try {
		    // Calling toString on a null body throws here, and the exception becomes an error
		    // result before anything is saved.
		    logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.save()--->scriptInfoPo={}", scriptInfoPo.toString());
		    
			// The success message is set only if the domain save returns without throwing.
			scriptInfo.save(scriptInfoPo);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SCRIPT_INFO.getCode() + ""), e);
		}
		return result;
	}

    @ApiOperation(value = "查询脚本管理列表", notes = "查询脚本管理列表", hidden = false)
	@Override
	public APIResult<APIPageList<ScriptInfoPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true)APIRequest request) {
		APIResult<APIPageList<ScriptInfoPo>> result = new APIResult<APIPageList<ScriptInfoPo>>();
		try {
		    logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
		    
            // Paging, sorting and conditions all come from the request through the shared
            // getQueryFilter helper.
            QueryFilter queryFilter = getQueryFilter(request);

			List<ScriptInfoPo> scriptInfoList = scriptInfoRepository.query(queryFilter);
			
			// After this call the type field of each returned record holds the display name, not
			// the stored key. Records whose key matches no script type keep the key.
			replaceCatTypeName(scriptInfoList);
			
			APIPageList<ScriptInfoPo> resultList = getAPIPageList(scriptInfoList);
			result.setData(resultList);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SCRIPT_INFO.getCode() + ""), e);
		}
		return result;	
	}

	@ApiOperation(value = "查询脚本管理", notes = "查询脚本管理")
    @Override
	public APIResult<ScriptInfoPo> get(
			@ApiParam(name = "scriptInfoId", value = "脚本管理id", required = true)@RequestParam(name = "scriptInfoId", required = true)String scriptInfoId) {
        APIResult<ScriptInfoPo> result = new APIResult<ScriptInfoPo>();
		try {
		    // A null id would throw on toString here and come back as an error result.
		    logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.get()--->scriptInfoId={}", scriptInfoId.toString());
            
			// This local variable hides the injected field of the same name, so inside this method
			// scriptInfo means the loaded record. When no record exists, data is null and the
			// success message is still set.
			ScriptInfoPo scriptInfo = scriptInfoRepository.get(scriptInfoId);
            if(null!=scriptInfo){
                // Only one type is looked up, matched by the script category key and the record's
                // own type key.
                TypePo type =  typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_SCRIPT.key(), scriptInfo.getType());
                // keep the type key when no matching type exists
                if(null!=type){
                    scriptInfo.setType(type.getName());
                }

            }
			result.setData(scriptInfo);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SCRIPT_INFO.getCode() + ""), e);
		}
		return result;
	}

    @ApiOperation(value = "批量删除脚本管理", notes = "批量删除脚本管理", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> remove(
			@ApiParam(name = "scriptInfoIds", value = "脚本管理id数组", required = true)@RequestParam(name = "scriptInfoIds", required = true)String[] scriptInfoIds) {
        APIResult<Void> result = new APIResult<Void>();
		try {
		    logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.remove()--->scriptInfoIds={}", Arrays.toString(scriptInfoIds));
		    
			// The whole id array is passed to the domain bean in one call. The success message
			// depends only on that call not throwing.
			scriptInfo.deleteByIds(scriptInfoIds);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SCRIPT_INFO.getCode() + ""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "校验方法一致性", notes = "校验方法一致性")
    @Override
    public APIResult<Void> validation(
            @ApiParam(name = "className", value = "类名", required = true)@RequestParam(name = "className", required = true)String className,
            @ApiParam(name = "methodName", value = "方法名", required = true)@RequestParam(name = "methodName", required = true)String methodName,
            @ApiParam(name = "classInsName", value = "", required = true)@RequestParam(name = "classInsName", required = true)String classInsName,
            @ApiParam(name = "returnType", value = "返回类型", required = true)@RequestParam(name = "returnType", required = true)String returnType,
            @ApiParam(name = "argument", value = "脚本管理参数数组", required = false)@RequestParam(name = "argument", required = false)String argument) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            logger.debug("com.lc.ibps.common.provider.ScriptInfoProvider.validation()--->className={}, methodName={}, classInsName={}, returnType={}, argument={}", new Object[] { className, methodName, classInsName, returnType, argument });
            
            // Every empty required field adds its message, so the caller sees all missing fields
            // at once. The messages are joined by "|": with className and returnType empty, the
            // text is "msgA|msgB|", and the next step drops the trailing bar.
            StringBuilder errorMessage = new StringBuilder();
            // ******************************验证必填字段********************************
            if (StringUtil.isEmpty(className)) {
                errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.className")).append("|");
            }
            if (StringUtil.isEmpty(methodName)) {
                errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.methodName")).append("|");
            }
            if (StringUtil.isEmpty(classInsName)) {
                errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.classInsName")).append("|");
            }
            if (StringUtil.isEmpty(returnType)) {
                errorMessage.append(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.error.returnType")).append("|");
            }
            if (errorMessage.length() > 0) {
                errorMessage.setLength(errorMessage.length() - 1);
                throw new RuntimeException(errorMessage.toString());
            }

            // ******************************验证实现类路径********************************
            Class<?> cls = null;
            try {
                // Class.forName(String) loads and initializes the class, which runs its static
                // initializers. The name must be fully qualified.
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.incorrect", new Object[] { className }));
            }

            // ******************************验证bean实例********************************
            Object classIns = AppUtil.getBean(classInsName);
            if (BeanUtils.isEmpty(classIns)) {
                throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.notExist", new Object[] { classInsName }));
            }

            // ******************************验证返回类型********************************
            Class<?> rtcls = null;
            try {
                // The return type must also be a loadable class name. Class.forName does not
                // resolve primitive names such as "int", so those fail at this step.
                rtcls = Class.forName(returnType);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.returnType", new Object[] { returnType }));
            }

            // ******************************验证方法名与返回类型********************************
            Class<?>[] paramTypeArr = null;
            // Parameter types are read only when argument is a JSON array; otherwise paramTypeArr
            // stays null. For example,
            // [{"paramType":"java.lang.String"},{"paramType":"java.util.Map"}] yields
            // {String.class, Map.class}, in array order.
            if (JsonUtil.isJsonArray(argument)) {
                // The argument is parsed by Jackson into maps and then wrapped as a json-lib array
                // so each element can be read as a JSONObject with a "paramType" entry.
                JSONArray args = JSONArray.fromObject(JacksonUtil.getDTOList(argument, Map.class));
                paramTypeArr = new Class<?>[args.size()];
                Class<?> paramType = null;
                int ln = args.size();
                for (int i = 0; i < ln; i++) {
                    JSONObject arg = args.getJSONObject(i);
                    String paramClassName = arg.getString("paramType");
                    try {
                        paramType = Class.forName(paramClassName);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.paramClassName", new Object[] { paramClassName }));
                    }
                    paramTypeArr[i] = paramType;
                }
            }

            // Spring's findMethod tries public methods first and then declared ones up the class
            // hierarchy. With null parameter types, only a no-argument method can match, and the
            // method is searched on the loaded class, not on the bean.
            Method method = org.springframework.beans.BeanUtils.findMethod(cls, methodName, paramTypeArr);
            if (BeanUtils.isEmpty(method)) {
                throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.typeNotExist", new Object[] { methodName ,returnType }));
            }
            
            Class<?> rtTypeCls = method.getReturnType();
            // Return types are compared by fully qualified name, so the declared type must match
            // exactly; a subtype or supertype fails.
            if (!rtcls.getName().equals(rtTypeCls.getName())) {
                throw new RuntimeException(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.ex.notEqual", new Object[] { rtcls.getName(), rtTypeCls.getName() }));
            }
            // This message is reached only when every check above passed.
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ScriptInfoProvider.validation"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SCRIPT_INFO.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SCRIPT_INFO.getCode() + ""), e);
        }
        return result;
    }

	
    
    
    /**
     * 翻译分类名称
     * 
     * @param scriptInfoList
     */
    private void replaceCatTypeName(List<ScriptInfoPo> scriptInfoList){
    	
		// The script-category types are loaded once and then scanned for each record, so the work
		// grows with records times types. The first type whose key equals the record's type wins,
		// and the record's type is overwritten with that type's name.
		List<TypePo> typeList = typeRepository.findByCategoryKey(CategoryConstants.CAT_SCRIPT.key());

		for (ScriptInfoPo scriptInfo : scriptInfoList) {
			
			for (TypePo type : typeList) {
				if(type.getTypeKey().equals(scriptInfo.getType())){
				    scriptInfo.setType(type.getName());
				    break;
				}
			}
			
		}
		
    }
    
}
