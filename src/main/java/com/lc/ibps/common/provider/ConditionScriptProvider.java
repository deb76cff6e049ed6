/*
 * Exposes save, query, get, batch delete, method listing and test execution for condition scripts,
 * each wrapping its work in an APIResult and turning any exception into the condition-script error
 * code and localized message rather than throwing. Create, update and delete go through the lazily
 * injected ConditionScript domain object. Lookups, method listing and execution go through
 * ConditionScriptRepository. Method listing first loads the stored script by id and then asks the
 * repository for the methods of the named class using that record. test hands the id and the raw
 * string arguments to the repository to run, and returns its Boolean outcome.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IConditionScriptMgrService;
import com.lc.ibps.common.api.IConditionScriptService;
import com.lc.ibps.common.script.domain.ConditionScript;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;
import com.lc.ibps.common.script.repository.ConditionScriptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：条件脚本管理 实现
 * </pre>
 */
@Api(tags = "条件脚本管理",value = "条件脚本管理")
@Service
public class ConditionScriptProvider extends GenericProvider implements IConditionScriptService,IConditionScriptMgrService {
    /**
     * Serves every read here, plus method listing and script execution.
     */
    @Resource
    private ConditionScriptRepository conditionScriptRepository;
    @Resource
    @Lazy
    private ConditionScript conditionScript;
    /**
	 * 条件脚本-保存
	 * 
	 */
	@ApiOperation(value = "保存条件脚本", notes = "保存条件脚本", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) ConditionScriptPo conditionScriptPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.save()--->conditionScriptPo: {}",
                    conditionScriptPo.toString());
			// An empty id means create, and any other id updates the existing record; the message
			// key tells the caller which branch ran.
			if (StringUtil.isEmpty(conditionScriptPo.getId())) {
			    conditionScript.create(conditionScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.save.create"));
			} else {
			    conditionScript.update(conditionScriptPo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.save.update"));
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(), I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}
	
	/**
	 * 条件脚本-查询条件脚本列表
	 * 
	 */
	@ApiOperation(value = "查询条件脚本列表", notes = "查询条件脚本列表")
	@Override
	public APIResult<APIPageList<ConditionScriptPo>> query(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<ConditionScriptPo>> result = new APIResult<APIPageList<ConditionScriptPo>>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.query()--->params: {}", 
					BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			QueryFilter queryFilter = getQueryFilter(request);
			// Rows are returned as stored, with no category rewriting, and then wrapped as a page
			// by getAPIPageList.
			List<ConditionScriptPo> conditionScriptList = conditionScriptRepository.query(queryFilter);
			APIPageList<ConditionScriptPo> pageList = getAPIPageList(conditionScriptList);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}
	
	/**
	 * 条件脚本-根据id查询条件脚本
	 * 
	 */
	@ApiOperation(value = "根据id查询条件脚本", notes = "根据id查询条件脚本")
	@Override
	public APIResult<ConditionScriptPo> get(
			@ApiParam(name = "conditionScriptId", value = "条件脚本id", required = true) @RequestParam(name = "conditionScriptId", required = true) String conditionScriptId) {
		APIResult<ConditionScriptPo> result = new APIResult<ConditionScriptPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.get()--->conditionScriptId: {}",
                    conditionScriptId);
			// Whatever the repository returns for the id becomes the data unchanged.
			ConditionScriptPo conditionScript = conditionScriptRepository.get(conditionScriptId);
			result.setData(conditionScript);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}
	

    /**
	 * 条件脚本-批量删除条件脚本
	 * 
	 */
	@ApiOperation(value = "批量删除条件脚本", notes = "批量删除条件脚本", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(
            @ApiParam(name = "conditionScriptIds", value = "条件脚本id数组", required = true) @RequestParam(name = "conditionScriptIds", required = true) String[] conditionScriptIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.remove()--->conditionScriptIds: {}", 
					Arrays.toString(conditionScriptIds));
			conditionScript.deleteByIds(conditionScriptIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}

    /**
	 * 根据指定类名查询他的所有方法
	 * 
	 */
	@ApiOperation(value = "根据id和类名查询方法", notes = "根据id和类名查询方法")
	@Override
	public APIResult<String> getMethodsByClassName(
			@ApiParam(name = "conditionScriptId", value = "条件脚本id", required = true) @RequestParam(name = "conditionScriptId", required = true) String conditionScriptId,
			@ApiParam(name = "className", value = "类名", required = true) @RequestParam(name = "className", required = true) String className) {
		APIResult<String> result = new APIResult<String>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.getMethodsByClassName()--->conditionScriptId: {}, className: {}",
					conditionScriptId, className);
			JSONObject jobject = new JSONObject();
			// The script record is loaded first because the repository's method lookup takes it
			// together with the class name.
			ConditionScriptPo conditionScript = conditionScriptRepository.get(conditionScriptId);
			JSONArray jarray = conditionScriptRepository.getMethodsByClassName(className, conditionScript);
			// accumulate on the fresh object adds result=true and the methods, and the whole
			// object is sent as a JSON string rather than a structured value; the class name also
			// fills the localized message.
			jobject.accumulate("result", true).accumulate("methods", jarray);
			result.setData(jobject.toString());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.getMethodsByClassName", className));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}
	
	/**
	 * 测试条件脚本
	 * 
	 */
	@ApiOperation(value = "测试条件脚本", notes = "测试条件脚本")
	@Override
	public APIResult<Boolean> test(
			@ApiParam(name = "conditionScriptId", value = "条件脚本id", required = true) @RequestParam(name = "conditionScriptId", required = true) String conditionScriptId,
			@ApiParam(name = "args", value = "条件脚本参数", required = true) @RequestParam(name = "args", required = true) String[] args) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			logger.debug("com.lc.ibps.common.provider.ConditionScriptProvider.test()--->conditionScriptId: {}, args: {}", conditionScriptId,
					Arrays.toString(args));
			
			// Arguments arrive as strings, so args=a&args=b gives ["a","b"]; the explicit cast
			// passes that array itself as the Object[] of call arguments, one string per argument.
			Boolean flag = conditionScriptRepository.execMethod(conditionScriptId, (Object[]) args); //强制转型
			// The repository's Boolean is returned as data unchanged, so a condition that does not
			// hold gives false with the success message, while an exception gives the error
			// result.
			result.setData(flag);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.ConditionScriptProvider.test"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CONDITION_SCRIPT.getCode(),
					I18nUtil.getMessage(StateEnum.ERROR_CONDITION_SCRIPT.getCode() + ""), e);
		}
		return result;
	}
		
}
