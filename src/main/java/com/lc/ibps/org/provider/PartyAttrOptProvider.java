/*
 * Returns the option records that belong to one party attribute, fetched from
 * PartyAttrOptRepository by attribute id and wrapped in an APIResult. Any exception from the
 * lookup becomes an error result with the ERROR_ATTR code instead of being thrown.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyAttrOptService;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;
import com.lc.ibps.org.party.repository.PartyAttrOptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "参与者选项管理", value = "参与者选项管理")
@Service
public class PartyAttrOptProvider extends GenericProvider implements IPartyAttrOptService {
	
	@Resource
	private PartyAttrOptRepository partyAttrOptRepository;

	@Override
	@ApiOperation(value = "获取参与者属性选项", notes = "根据传入id查询，并返回参与者属性选项")
	public APIResult<List<PartyAttrOptPo>> findByAttrId(
			@ApiParam(name = "attrId", value = "查询attrId", required = true) @RequestParam(name = "attrId", required = true) String attrId) {
		APIResult<List<PartyAttrOptPo>> result = new APIResult<List<PartyAttrOptPo>>();
		try {
			// The repository's list, whether empty or not, is returned as-is as the result data.
			List<PartyAttrOptPo> pos = partyAttrOptRepository.findByAttrId(attrId);
			result.setData(pos);
		} catch (Exception e) {
			// The message key here is the code prefixed with "code.", unlike keys that use the
			// bare code number.
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(),
					I18nUtil.getMessage("code." + StateEnum.ERROR_ATTR.getCode()), e);
		}
		return result;
	}
	
}
