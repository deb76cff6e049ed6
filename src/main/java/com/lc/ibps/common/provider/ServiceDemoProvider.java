/*
 * Serves sample data behind the IServiceDemoService endpoints, each wrapping its outcome in an
 * APIResult. query builds a random list of party levels and returns it as a paged result using the
 * page settings of the request's query filter. findTreeData loads the category types for a
 * category key, limited to the current user unless that user is a super user, and appends the
 * category's root node. get returns a fixed object holding a name, Long.MAX_VALUE, the current
 * Date and the current LocalDateTime.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IServiceDemoService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags={"服务例子管理"},value="服务例子数据")
@Service

public class ServiceDemoProvider  extends GenericProvider implements IServiceDemoService {
    

	
    @ApiOperation(value = "参与者等级列表(分页条件查询)数据", notes = "参与者等级列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<PartyLevelPo>> query(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
            @RequestBody(required = true) APIRequest request
    ) {
        APIResult<APIPageList<PartyLevelPo>> result = new APIResult<>();
        try {
            QueryFilter queryFilter = this.getQueryFilter(request);
            Page page = queryFilter.getPage();
            Random random = new Random();
            // total lies between 0 and 99 and is drawn again on every call, so successive
            // identical requests return different row counts.
            int total = random.nextInt(100);
            List<PartyLevelPo> data = new ArrayList<>();
            // Each row's name and level come from its index, so a total of 3 yields 等级0, 等级1 and
            // 等级2 with levels 0, 1 and 2.
            for(int i=0;i<total;i++) {
                PartyLevelPo levelPo = new PartyLevelPo();
                levelPo.setName("等级"+i);
                levelPo.setLevel(i);
                data.add(levelPo);
            }

            // The whole generated list goes in along with the request's page number and size and
            // the count, and PageUtil.buildList turns them into the page list.
            APIPageList<PartyLevelPo> apiPageData = this.getAPIPageList(PageUtil.buildList(data
                    ,page.getPageNo(),page.getPageSize(),total));
            result.setData(apiPageData);
        } catch (Exception e) {
            // Any failure above leaves the result without data and marks it with the ERROR_LEVEL
            // code and its localized message.
            setExceptionResult(result,StateEnum.ERROR_LEVEL.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_LEVEL.getCode()+""),e);
        }
        return result;
    }

    @ApiOperation(value="根据分类组键获取分类信息", notes="根据分类组键获取分类信息")
    @Override
    public APIResult<List<TypePo>> findTreeData(
            @ApiParam(name="categoryKey", value = "节点的分类Key", required = false, defaultValue = "FORM_TYPE")
            @RequestParam(name="categoryKey", required=false, defaultValue = "FORM_TYPE") String categoryKey) {
        APIResult<List<TypePo>> result = new APIResult<List<TypePo>>();
        try {
            List<TypePo> list = null;

            TypeRepository typeRepository = AppUtil.getBean(TypeRepository.class);

            // Super users get every type under the key; all other users get the lookup filtered by
            // their user id.
            if (ContextUtil.isSuper()) {
                list = typeRepository.findByCategoryKey(categoryKey);
            } else {
                list = typeRepository.findByCategoryKey(categoryKey, ContextUtil.getCurrentUserId());
            }

            // An empty or null lookup is replaced with a new list so that the root can still be
            // added below.
            if (BeanUtils.isEmpty(list)) {
                list = new ArrayList<TypePo>();
            }
            // The root is looked up separately and, when present, is appended after all the other
            // types.
            TypePo root = typeRepository.getRootByCategoryKey(categoryKey);

            if (BeanUtils.isNotEmpty(root)) {
                list.add(root);
            }
            result.setData(list);
        } catch (Exception e) {
            // Failures are reported with the ERROR_CAT_TYPE code and its localized message instead
            // of data.
            setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_CAT_TYPE.getCode()+""), e);
        }
        return result;
    }

    @RequestMapping(value="/get", method = RequestMethod.GET)
    public APIResult<Object> get(){
        APIResult<Object> result = new APIResult<>();
        try {
            // The converter bean is fetched by its name and printed to standard output, and it is
            // not used to build the response.
            Object converter = AppUtil.getBean("mappingJackson2HttpMessageConverter");
            System.out.println(converter);
            // Long.MAX_VALUE together with the Date and LocalDateTime fields gives one response
            // that exercises the serialization of long and time values.
            LongTestObject obj = new LongTestObject("tom", Long.MAX_VALUE, new Date(System.currentTimeMillis()), LocalDateTimeUtil.now());
            result.setData(obj);
        }catch (Exception e){

        }
        return result;
    }
	
}
