/*
 * Exposes query, lookup, save and delete operations for party levels, which are keyed by a party
 * type and a numeric level value. Reads go straight to PartyLevelRepository, while writes go
 * through the PartyLevel domain object after a guard. Before saving, save runs isCited, which
 * refuses to change the type of an existing level that an organisation or position still
 * references. Before deleting, remove runs the repository's canDelete check. Every public method
 * wraps its work in a try block and turns any exception into an error result carrying the
 * ERROR_LEVEL code and its localized message.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.api.IPartyLevelService;
import com.lc.ibps.org.party.domain.PartyLevel;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.repository.PartyLevelRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.vo.LevelVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 机构岗位等级 Provider实现类
 */
@Api(tags = {"参与者等级管理"}, value = "参与者等级数据")
@Service
public class PartyLevelProvider extends GenericProvider implements IPartyLevelService, IPartyLevelMgrService {
    // Used for every read in this class, for the canDelete check in remove, and for loading the
    // stored level inside isCited.
    @Resource
	private PartyLevelRepository partyLevelRepository;

    // Used only by isCited, to find organisations that still point at a level whose type is being
    // changed.
    @Resource
    private PartyOrgRepository partyOrgRepository;

	// Used only by isCited, to find positions that still point at a level whose type is being
	// changed.
	@Resource
	private PartyPositionRepository partyPositionRepository;
    
    // Domain object that performs save and delete. With @Lazy, Spring injects a proxy that
    // resolves the real bean on first use instead of at construction.
    @Resource
    @Lazy
	private PartyLevel partyLevel;

	@ApiOperation(value = "参与者等级列表(分页条件查询)数据", notes = "参与者等级列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {
    	APIResult<APIPageList<PartyLevelPo>> result = new APIResult<>();
    	try {
    		// The filter built from the request goes to the repository unchanged, and the returned
    		// rows are wrapped into a page by the inherited getAPIPageList.
    		QueryFilter queryFilter = this.getQueryFilter(request);
			List<PartyLevelPo> data = partyLevelRepository.query(queryFilter);
			APIPageList<PartyLevelPo> apiPageData = this.getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
        
        return result;
    }

	@ApiOperation(value = "根据参与者类型查询等级数据", notes = "根据参与者类型查询等级数据")
	@Override
	public APIResult<List<PartyLevelPo>> findByType(@ApiParam(name = "type", value = "参与者类型", required = true)@RequestParam(name = "type", required = true) String type) {
		APIResult<List<PartyLevelPo>> result = new APIResult<>();

		try {
			// The type string is passed through without validation. Because it is a required
			// request parameter, Spring rejects a request that omits it before this method runs.
			List<PartyLevelPo> pos = partyLevelRepository.findByType(type);
			result.setData(pos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}

		return result;
	}

    
	@ApiOperation(value = "根据id查询", notes = "根据id查询")
	@Override
	public APIResult<PartyLevelPo> get(@ApiParam(name = "levelId", value = "查询id", required = true)@RequestParam(name = "levelId", required = true) String levelId) {
		APIResult<PartyLevelPo> result = new APIResult<>();
		
		try {
			// If no level has this id, whatever the repository returns is set as the data
			// unchanged, and no not-found error is raised here.
			PartyLevelPo partyLevelPo = partyLevelRepository.get(levelId);
			result.setData(partyLevelPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
		
		return result;
	}
	
    
	@ApiOperation(value = "查询参与者等级", notes = "查询参与者等级")
	@Override
	public APIResult<PartyLevelPo> getByTypeAndLevel(@ApiParam(name = "partyType", value = "参与者类型", required = true)@RequestParam(name = "partyType", required = true) String partyType,
			@ApiParam(name = "value", value = "等级值", required = true)@RequestParam(name = "value", required = true) Integer value) {
		APIResult<PartyLevelPo> result = new APIResult<>();
		
		try {
			PartyLevelPo levelPo = partyLevelRepository.getByTypeAndLevel(partyType, value);
			result.setData(levelPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
		
		return result;
	}
	

	@ApiOperation(value = "查询参与者等级Ids", notes = "查询参与者等级")
	@Override
	public APIResult<List<String>> findIdsByTypeAndLevel(@ApiParam(name = "levelVo", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) LevelVo levelVo) {
		APIResult<List<String>> result = new APIResult<>();
		
		try {
			List<String> data = new ArrayList<String>();
			
			// A null values array fails at values.length, and the catch turns that failure into an
			// error result.
			String partyType = levelVo.getPartyType();
			String[] values = levelVo.getValues();
			for (int i = 0; i < values.length; i++) {
				// Each value is parsed with Integer.valueOf, so a non-numeric entry such as "a"
				// throws NumberFormatException. That aborts the whole lookup with an error result
				// instead of skipping just that entry.
				PartyLevelPo levelPo = partyLevelRepository.getByTypeAndLevel(partyType, Integer.valueOf(values[i]));
				// Values with no matching level are skipped, so the returned ids can be fewer than
				// the inputs and follow the input order. Duplicates are kept: values ["2","2"] for
				// an existing level give two copies of its id.
				if(BeanUtils.isNotEmpty(levelPo)){
					data.add(levelPo.getId());
				}
			}
			
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
		
		return result;
	}
	
  
	@ApiOperation(value = "保存", notes = "保存参与者等级信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Signature
    @Override
    public APIResult<Void> save(@ApiParam(name = "partyLevelPo", value = "等级对象", required = true)@RequestBody(required = true) PartyLevelPo partyLevelPo) {
    	APIResult<Void> result = new APIResult<>();
    	
        try {

        	// Must run before partyLevel.save. If the level is in use under its old type, this
        	// call throws, the catch returns an error, and nothing is saved.
        	isCited(partyLevelPo.getId(), partyLevelPo.getType());

        	logger.debug("com.lc.ibps.org.provider.PartyLevelProvider.save()--->partyLevelPo: {}",partyLevelPo.toString());
			partyLevel.save(partyLevelPo);

			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.save"));
			// The id is read after save returns, so the caller receives whatever id the object
			// holds at that point.
			result.addVariable("id", partyLevelPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
        
        return result;
    }

	@ApiOperation(value = "删除", notes = "删除参与者等级", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")}))
	@Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "levelIds", value = "等级ID数组", required = true)@RequestParam(name = "levelIds", required = true) String[] levelIds) {
    	APIResult<Void> result = new APIResult<>();
    	
    	try {
    		// Runs before deletion so that, if it throws, the catch reports the error and
    		// deleteByIds is never reached.
    		partyLevelRepository.canDelete(levelIds);
			partyLevel.deleteByIds(levelIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), I18nUtil.getMessage("code."+ StateEnum.ERROR_LEVEL.getCode()), e);
		}
    	
    	return result;
    	
    }

	/**
     * 此等级是否在被使用
     * @param id 等级ID
	 * @param type 参与者类型
     */
    private void isCited(String id, String type){
    	// An empty id marks a new level, which nothing can reference yet, so no check is made.
    	if(StringUtil.isNotEmpty(id)){
    		PartyLevelPo oldLevel = partyLevelRepository.get(id);
    		// If no level is stored under this id, there are no references to protect.
    		if(BeanUtils.isEmpty(oldLevel))return;
			// An empty incoming type, or one equal to the stored type, returns early, so only a
			// type change on an existing level is checked. For example, a level stored as org and
			// resubmitted as org passes without any query.
			if(StringUtil.isEmpty(type) || type.equals(oldLevel.getType()))return;

    		DefaultQueryFilter queryFilter = null;
    		List<?> list = null;
    		// The branch is chosen by the stored type, not the incoming one: a level stored as org
    		// and now sent as position is checked against organisations. A stored type that is
    		// neither org nor position is not checked at all.
    		if(PartyType.ORG.getValue().equals(oldLevel.getType())){
    			queryFilter = new DefaultQueryFilter();
    			// Matches rows whose level_id_ column equals this id. Any match throws
    			// BaseException, which the catch in save turns into an error result.
    			queryFilter.addFilterWithRealValue("level_id_", id, id, QueryOP.EQUAL);
    			list = partyOrgRepository.query(queryFilter);
    			if(BeanUtils.isNotEmpty(list)&&list.size()>0){
    				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.isCited.org"));//此等级已被机构使用，不允许修改
    			}
    		}else if(PartyType.POSITION.getValue().equals(oldLevel.getType())){
    			queryFilter = new DefaultQueryFilter();
    			queryFilter.addFilterWithRealValue("level_id_", id, id, QueryOP.EQUAL);
    			// The same level_id_ check, run against positions; any matching position blocks
    			// the type change.
    			list = partyPositionRepository.query(queryFilter);
    			if(BeanUtils.isNotEmpty(list)&&list.size()>0){
    				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.isCited.post"));//此等级已被岗位使用，不允许修改
    			}
    		}
    	}
    }


}
