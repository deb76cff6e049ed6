/*
 * Manages external mail account settings that belong to the current user. The writes, save and
 * remove, go through the lazily injected MailConfig domain object. The reads and the connection
 * test go straight to MailConfigRepository. Both reads limit results to the caller: query adds a
 * user_id_ equality filter, and get blanks out a record owned by someone else. Each method logs
 * its input at debug level, sets a localized success message, and turns any exception into an
 * ERROR_MAIL_CONFIG result.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IMailConfigMgrService;
import com.lc.ibps.common.api.IMailConfigService;
import com.lc.ibps.common.mail.domain.MailConfig;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "外部邮件用户设置" }, value = "外部邮件用户设置")
@Service
public class MailConfigProvider extends GenericProvider implements IMailConfigService,IMailConfigMgrService {
	@Resource
	private MailConfigRepository mailConfigRepository;
	// With @Lazy, a proxy is injected here and the real MailConfig bean is resolved on first use
	// rather than when this provider is created.
	@Lazy
	@Resource
	private MailConfig mailConfig;

	@ApiOperation(value = "保存外部邮件用户设置", notes = "保存外部邮件用户设置", extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// toString() is evaluated before the logger checks the debug level, so a null
			// mailConfigPo throws here and the catch reports it as an error result.
			logger.debug("com.lc.ibps.common.provider.MailConfigProvider.save()--->mailConfigPo: {}", mailConfigPo.toString());
			mailConfig.save(mailConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.save"));
			// The id is read after save, so it reflects any id set on mailConfigPo while saving.
			result.addVariable("id", mailConfigPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_MAIL_CONFIG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "测试接收/发送 服务器连接", notes = "测试接收/发送 服务器连接")
	@Override
	public APIResult<Void> test(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.MailConfigProvider.test()--->mailConfigPo: {}", mailConfigPo.toString());
			// This only tries the connection and persists nothing. A failed connection surfaces as
			// an exception, which becomes an error result instead of the success message.
			mailConfigRepository.testConnection(mailConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.test"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_MAIL_CONFIG.getCode()+""), e);
		}
		return result;
	}

	@ApiOperation(value = "查询外部邮件用户设置列表", notes = "查询外部邮件用户设置列表")
	@Override
	public APIResult<APIPageList<MailConfigPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<MailConfigPo>> result = new APIResult<APIPageList<MailConfigPo>>();
		try {
			// The isNotEmpty guard avoids calling toString() on missing parameters and logs an
			// empty string in that case.
			logger.debug("com.lc.ibps.common.provider.MailConfigProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			QueryFilter queryFilter = getQueryFilter(request);
			// The user filter is added on top of whatever getQueryFilter built from the request,
			// so the listed rows are narrowed to those whose user_id_ equals the current user id.
			queryFilter.addFilterWithRealValue("user_id_", ContextUtil.getCurrentUserId(), ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
			List<MailConfigPo> mailConfigList = mailConfigRepository.query(queryFilter);
			APIPageList<MailConfigPo> pageList = getAPIPageList(mailConfigList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.query"));
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_MAIL_CONFIG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询外部邮件用户设置", notes = "查询外部邮件用户设置")
	@Override
	public APIResult<MailConfigPo> get(@ApiParam(name = "mailConfigId", value = "外部邮件用户设置id", required = true) @RequestParam(name = "mailConfigId", required = true) String mailConfigId) {
		APIResult<MailConfigPo> result = new APIResult<MailConfigPo>();
		try {
			logger.debug("com.lc.ibps.common.provider.MailConfigProvider.get()--->mailConfigId={}", mailConfigId);
			MailConfigPo mailConfigPo = mailConfigRepository.get(mailConfigId);
			// another user's account is not given out
			if (BeanUtils.isNotEmpty(mailConfigPo) && !Objects.equals(mailConfigPo.getUserId(), ContextUtil.getCurrentUserId())) {
				// A missing record and another user's record both end up as null data with the
				// normal success message, so the caller cannot tell the two cases apart.
				mailConfigPo = null;
			}
			result.setData(mailConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_MAIL_CONFIG.getCode()+""), e);
		}
		return result;
	}
	
	@ApiOperation(value = "删除外部邮件用户设置", notes = "删除外部邮件用户设置",extensions=@Extension(properties = @ExtensionProperty (name = "submitCtrl", value = "Y")))
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "mailConfigIds", value = "外部邮件用户设置id数组", required = true) @RequestParam(name = "mailConfigIds", required = true) String[] mailConfigIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			logger.debug("com.lc.ibps.common.provider.MailConfigProvider.remove()--->mailConfigId={}", ArrayUtil.toString(mailConfigIds));
			// The ids are passed as given to MailConfig.deleteByIds, and any failure there becomes
			// an error result.
			mailConfig.deleteByIds(mailConfigIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), I18nUtil.getMessage(StateEnum.ERROR_MAIL_CONFIG.getCode()+""), e);
		}
		return result;
	}
	
}
