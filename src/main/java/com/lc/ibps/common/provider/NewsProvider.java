/*
 * Serves announcements: a paged listing filtered by visibility, a single fetch, save and draft
 * save with department rights, and batch delete. Status refresh, saving and deleting go through
 * the lazily injected News domain object. Reads use NewsRepository, and rights are read through
 * NewsRightsRepository and written through INewsRightsService. Every method catches exceptions and
 * returns an ERROR_NEWS result with its localized message.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.INewsMgrService;
import com.lc.ibps.common.api.INewsService;
import com.lc.ibps.common.system.domain.News;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.common.system.service.INewsRightsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "公告管理" }, value = "公告管理")
@Service
public class NewsProvider extends GenericProvider  implements INewsService,INewsMgrService {
	@Resource
	private NewsRepository newsRepository;
	@Resource
	private NewsRightsRepository newsRightsRepository;
	@Resource
	private INewsRightsService iNewsRightsService;
	@Resource
	@Lazy
	private News news;
	
	@ApiOperation(value = "公告列表(分页条件查询)数据", notes = "公告列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<NewsPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<NewsPo>> result = new APIResult<APIPageList<NewsPo>>();
		try {
			// updateStatus runs before every listing query, so the page is read after the status
			// refresh.
			news.updateStatus();
			QueryFilter queryFilter = getQueryFilter(request);
			// Super users see everything. Other users with a current org that has rights rows get
			// an ID_ parameter holding those news ids. Otherwise, when there is no org or the org
			// has no rights rows, only IS_PUBLIC_ = Y items are allowed. For example, a user whose
			// org has no rights rows sees public announcements only.
			if(!ContextUtil.isSuper()) {
				if(BeanUtils.isNotEmpty(ContextUtil.getCurrentOrg())) {
					String orgId = ContextUtil.getCurrentOrg().getId();
					List<String> newsIds = newsRightsRepository.getNewsIdList(orgId);
					if(BeanUtils.isNotEmpty(newsIds)) {
						queryFilter.addParamsFilter("ID_", newsIds);
					} else {
						queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
					}
				} else {
					queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
				}
			}
			// curUserId is added for every caller, super users included, after the visibility
			// filters.
			queryFilter.addParamsFilter("curUserId", ContextUtil.getCurrentUserId());
			List<NewsPo> newsPos=newsRepository.query(queryFilter);
			APIPageList<NewsPo> pageList=getAPIPageList(newsPos);
			result.setData(pageList);
			// The page result is returned twice: inside the page list and as a separate pageResult
			// variable.
			result.addVariable("pageResult", pageList.getPageResult());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询公告信息", notes = "根据传入id查询，并返回公告信息")
	@Override
	public APIResult<NewsPo> get(@ApiParam(name = "newsId", value = "公告信息id", required = true) @RequestParam(name = "newsId", required = true) String newsId) {
		APIResult<NewsPo> result = new APIResult<NewsPo>();
		try {
			// This local variable shadows the news field inside this method, so the domain object
			// is not used here.
			NewsPo news=newsRepository.get(newsId);
			result.setData(news);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存", notes = "保存公告信息",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "newsPo", value = "公告信息对象", required = true) @RequestBody(required = true)NewsPo newsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			//保存公告
			news.save(newsPo);
			// The id is read after news.save, so the rights saved next are keyed to the id on
			// newsPo after saving.
			String newsId = newsPo.getId();
			//保存权限
			String deptIdStr = newsPo.getDepId();
			// The raw depId string is handed to saveNewsRights together with the news id. It runs
			// only if news.save did not throw.
			iNewsRightsService.saveNewsRights(deptIdStr, newsId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
			result.addVariable("id", newsId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "保存草稿", notes = "保存公告草稿信息",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> saveDraft(@ApiParam(name = "newsPo", value = "公告信息对象", required = true) @RequestBody(required = true) NewsPo newsPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			//保存公告
			news.save(newsPo);
			String newsId = newsPo.getId();
			//保存权限
			String deptIdStr = newsPo.getDepId();
			iNewsRightsService.saveNewsRights(deptIdStr, newsId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
			result.addVariable("id", newsId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除(批量)", notes = "批量删除公告记录",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "newsIds", value = "公告信息id数组", required = true) @RequestParam(name = "newsIds", required = true) String[] newsIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole id array is passed to News.deleteNews in one call, and any exception
			// becomes an error result.
			news.deleteNews(newsIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), I18nUtil.getMessage(StateEnum.ERROR_NEWS.getCode()+""), e);
		}
		return result;
	}

	
}
