/*
 * Exposes user password security settings as a Spring service with documented API operations.
 * Reads (query, get, getDefaultUserSecurity) go straight to UserSecurityRepository, while changes
 * (setDefault, setUse, save, remove) go through the lazily injected UserSecurity domain object and
 * carry @Signature plus a submitCtrl extension. Every method builds its own APIResult, logs its
 * input at debug level, and does its work inside a try block. Any exception raised there is turned
 * into an error result with the ERROR_SYSTEM_SECURITY code and a localized message, and is not
 * thrown to the caller.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IUserSecurityMgrService;
import com.lc.ibps.common.api.IUserSecurityService;
import com.lc.ibps.org.auth.domain.UserSecurity;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;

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

@Api(tags = "用户密码安全设置", value = "用户密码安全设置")
@Service
public class UserSecurityProvider extends GenericProvider implements IUserSecurityService, IUserSecurityMgrService {

    /**
     * Repository used only for the read operations: list, single record and default record.
     */
    @Resource
    private UserSecurityRepository userSecurityRepository;
    @Resource
    @Lazy
    private UserSecurity userSecurity;
    @ApiOperation(value = "用户密码安全设置列表", notes = "用户密码安全设置列表数据")
    @Override
    public APIResult<APIPageList<UserSecurityPo>> query(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        // A new result per call, so each caller gets its own data and message.
        APIResult<APIPageList<UserSecurityPo>> result = new APIResult<APIPageList<UserSecurityPo>>();
        try {
            // Logs an empty string instead of calling toString when the request has no parameters.
            logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.query()--->params={}",
                    BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
            // Builds the filter from the request and runs the repository query with it. The
            // resulting list is then wrapped as a page list for the response.
            QueryFilter queryFilter = getQueryFilter(request);
            List<UserSecurityPo> list = userSecurityRepository.query(queryFilter);
            APIPageList<UserSecurityPo> pageList = getAPIPageList(list);
            result.setData(pageList);
        } catch (Exception e) {
            // Uses the numeric code as the i18n key, so the message text comes from the bundle
            // entry named by that code.
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "查询", notes = "根据用户安全设置id查询")
    @Override
    public APIResult<UserSecurityPo> get(
            @ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId) {
        APIResult<UserSecurityPo> result = new APIResult<UserSecurityPo>();
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.get()--->userSecurityId: {}", userSecurityId);
        try {
            // Passes the id through unchanged; whatever the repository returns for it, including
            // null, becomes the result data.
            UserSecurityPo userSecurityPo = userSecurityRepository.get(userSecurityId);
            result.setData(userSecurityPo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "设置默认【用户密码安全设置】", notes = "设置默认【用户密码安全设置】", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl",value = "Y")))
    @Signature
    @Override
    public APIResult<Void> setDefault(
            @ApiParam(name = "userSecurityId", value = "用户安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId) {
        APIResult<Void> result = new APIResult<Void>();
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.setDefault()--->userSecurityId: {}",
                userSecurityId);
        try {
            // The domain object applies the default selection for this id.
            userSecurity.setDefault(userSecurityId);
            // The success message is set only if setDefault returned without throwing.
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.setDefault"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "启用/禁用", notes = "设置用户密码安全设置启用/禁用", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl",value = "Y")))
    @Signature
    @Override
    public APIResult<Void> setUse(
            @ApiParam(name = "userSecurityId", value = "用户密码安全设置id", required = true) @RequestParam(name = "userSecurityId", required = true) String userSecurityId,
            @ApiParam(name = "use", value = "启用/禁用", required = true) @RequestParam(name = "use", required = true) String use) {
        APIResult<Void> result = new APIResult<Void>();
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.setUse()--->userSecurityId: {}, use: {}",
                userSecurityId, use);
        try {
            // Starts from the "enable" wording and switches to "disable" only when use equals "N"
            // exactly. For example, "N" yields the disable prefix, while "Y", "n" or any other
            // value yields the enable prefix. The raw use value is still passed unchanged to
            // setUse.
            String prefix = I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.enable");
            if ("N".equals(use)) {
                prefix = I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.disable");
            }
            userSecurity.setUse(userSecurityId, use);
            // The message is the chosen prefix joined to the common setUse text. It is set only
            // after setUse succeeded.
            result.setMessage(prefix + I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.setUse"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "获取默认的用户安全设置", notes = "获取默认的用户安全设置")
    @Override
    public APIResult<UserSecurityPo> getDefaultUserSecurity() {
        APIResult<UserSecurityPo> result = new APIResult<UserSecurityPo>();
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.getDefaultUserSecurity()--->");
        try {
            // The repository decides which record counts as the default; this method just returns
            // it as data.
            UserSecurityPo userSecurityPo = userSecurityRepository.getDefaultUserSecurity();
            result.setData(userSecurityPo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "保存", notes = "保存用户密码安全设置", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl",value = "Y")))
    @Signature
    @Override
    public APIResult<Void> save(
            @ApiParam(name = "userSecurityPo", value = "用户密码安全设置对象", required = true) @RequestBody(required = true) UserSecurityPo userSecurityPo) {
        APIResult<Void> result = new APIResult<Void>();
        // The toString call sits before the try block, so it is evaluated before save runs.
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.save()--->userSecurityPo: {}",
                userSecurityPo.toString());
        try {
            userSecurity.save(userSecurityPo);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.save"));
            // The id is read from the same object after save returns, so the caller gets whatever
            // id the object holds at that point.
            result.addVariable("id", userSecurityPo.getId());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

    @ApiOperation(value = "删除", notes = "批量删除【用户密码安全设置】记录", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl",value = "Y")))
    @Signature
    @Override
    public APIResult<Void> remove(
            @ApiParam(name = "userSecurityIds", value = "用户密码安全设置ID数组", required = true) @RequestParam(name = "userSecurityIds", required = true) String[] userSecurityIds) {
        APIResult<Void> result = new APIResult<Void>();
        logger.debug("com.lc.ibps.common.provider.UserSecurityProvider.remove()--->userSecurityIds: {}",
                ArrayUtil.toString(userSecurityIds));
        try {
            // Passes the whole array to the domain object in a single call rather than deleting
            // ids one at a time.
            userSecurity.deleteByIds(userSecurityIds);
            // Reached only if every deletion in that call completed without an exception.
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.UserSecurityProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SECURITY.getCode(),
                    I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_SECURITY.getCode() + ""), e);
        }
        return result;
    }

}
