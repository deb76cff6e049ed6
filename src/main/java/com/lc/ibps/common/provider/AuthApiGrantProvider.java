/*
 * Spring service exposing management operations for API access grants: querying grant records,
 * logging API invocations, saving and applying for grants, passing or rejecting them singly or in
 * batches, deleting them, and adding all APIs to a grant target in the background. Reads go
 * straight to AuthApiGrantRepository, while writes go through the lazily injected AuthApiGrant
 * domain object. Each public operation builds an APIResult and catches exceptions, turning them
 * into the ERROR_SYSTEM_AUTH state instead of throwing. After saves, applications and audits,
 * send2JMS queues a mail message either to the administrators found by getAdmins or to the user
 * ids returned by the audit calls.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.domain.AuthApiInvoke;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.persistence.vo.AuthApiGrantVo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.framework.executor.CalculateThreadSizeUtil;
import com.lc.ibps.base.framework.executor.ExecutorServiceFactory;
import com.lc.ibps.base.framework.executor.ICalculateThreadSize;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IAuthApiGrantMgrService;
import com.lc.ibps.common.api.IAuthApiGrantService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Serves both the query-side and management-side service interfaces from one bean. getQueryFilter,
 * getAPIPageList, setExceptionResult and logger are used without being declared in this class, so
 * they come from the inherited provider type.
 */
@Api(tags = {"接口授权管理"}, value = "接口授权管理 ")
@Service
public class AuthApiGrantProvider extends GenericProvider implements IAuthApiGrantService, IAuthApiGrantMgrService {
    @Resource
    private AuthClientRepository authClientRepository;
    // Used only by the read operations (query, get, findByGrantTypeGrantKey); every write in this
    // class goes through the authApiGrant domain object instead.
    @Resource
    private AuthApiGrantRepository authApiGrantRepository;
    @Resource
    private AuthAppApiRepository authAppApiRepository;
    @Resource
    private AuthApiInvokeRepository authApiInvokeRepository;
    // Used only by getAdmins to turn configured administrator account names into user ids.
    @Resource
    private IPartyUserService userService;
    // Receives invocation-log events from logApiInvoke when DisruptorEngine.isDisruptorInvoke() is
    // true.
    @Resource
    private DisruptorEngine disruptorEngine;

    // @Lazy injects a proxy, so the real domain bean is looked up on its first method call rather
    // than when this provider is created.
    @Resource
    @Lazy
    private AuthApiGrant authApiGrant;
    @Resource
    @Lazy
    private AuthApiInvoke authApiInvokeDomain;

    // Builds the filter from the request's paging, sorting and parameters, runs the repository
    // query, and wraps the rows as a page list. On any exception the data is left unset and the
    // result carries the auth error code and its localized message.
    @ApiOperation(value = "接口授权列表数据", notes = "接口授权列表数据")
    @Override
    public APIResult<APIPageList<AuthApiGrantPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<AuthApiGrantPo>> result = new APIResult<APIPageList<AuthApiGrantPo>>();
        try {
            QueryFilter queryFilter = getQueryFilter(request);
            List<AuthApiGrantPo> authApiGrantList = authApiGrantRepository.query(queryFilter);
            APIPageList<AuthApiGrantPo> pageList = getAPIPageList(authApiGrantList);
            result.setData(pageList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Returns whatever the repository yields for the id as the result data; a failure during
    // lookup becomes an error result, not an exception.
    @ApiOperation(value = "查询", notes = "根据传入id查询，并返回接口授权信息")
    @Override
    public APIResult<AuthApiGrantPo> get(@ApiParam(name = "authApiGrantId", value = "接口授权id", required = true) @RequestParam(name = "authApiGrantId", required = true) String authApiGrantId) {
        APIResult<AuthApiGrantPo> result = new APIResult<AuthApiGrantPo>();
        try {
            AuthApiGrantPo authApiGrant = authApiGrantRepository.get(authApiGrantId);
            result.setData(authApiGrant);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Passes the type and key through unchanged; which grants count as in effect is decided inside
    // the repository query.
    @ApiOperation(value = "查询生效的接口授权", notes = "根据传入授权类型及授权标识查询，并返回生效的接口授权信息")
    @Override
    public APIResult<List<AuthApiGrantPo>> findByGrantTypeGrantKey(@ApiParam(name = "grantType", value = "接口授权类型", required = true) @RequestParam(name = "grantType", required = true) String grantType,
                                                                   @ApiParam(name = "grantKey", value = "接口授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey) {
        APIResult<List<AuthApiGrantPo>> result = new APIResult<List<AuthApiGrantPo>>();
        try {
            List<AuthApiGrantPo> authApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(grantType, grantKey);
            result.setData(authApiGrants);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Records one API call, either inline or handed off to the Disruptor. Any BaseException thrown
    // by the checks below is caught by the outer catch and returned as an error result.
    @ApiOperation(value = "记录接口调用", notes = "根据传入接口地址，记录接口调用情况。应用接入标识、用户账号至少必填一个参数.", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> logApiInvoke(@ApiParam(name = "authApiInvokePo", value = "接口记录对象", required = true) @RequestBody(required = true) AuthApiInvokePo authApiInvokePo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            if (StringUtil.isBlank(authApiInvokePo.getClientKey())
                    && StringUtil.isBlank(authApiInvokePo.getAccount())) {
                // Rejects the record when both clientKey and account are blank, since at least one
                // caller identity is required; supplying either one passes the check.
                throw new BaseException(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.logApiInvoke.ex.least"));
            }

            // 不记录统计接口
            if (authApiInvokePo.getUri().endsWith("log/apiInvoke")) {
                // Returns a success result without storing anything, so calls to the
                // invocation-logging endpoint itself never appear in the statistics.
                return result;
            }

            // In the asynchronous branch the request returns as soon as the event is published. A
            // later insert failure is only logged as a warning and is never reflected in the
            // returned result.
            if (DisruptorEngine.isDisruptorInvoke()) {
                //通过使用 JDK 8 中的 Lamda 简化方案
                DisruptorModel<AuthApiInvokePo> model = new DisruptorModel<AuthApiInvokePo>();
                // Runs on the Disruptor consumer rather than the request thread. It switches to
                // the record's dsAlias (when one is set) so the row is written to that data
                // source, and it clears the data-source setting in finally so the alias does not
                // carry over to later events.
                Function<AuthApiInvokePo, Void> execution = (po) -> {
                    if (BeanUtils.isEmpty(po)) {
                        return null;
                    }
                    try {
                        if (StringUtil.isNotBlank(po.getDsAlias())) {
                            DbContextHolder.setDataSource(po.getDsAlias(), DbUtil.getCurDBtype());
                        }
                        authApiInvokeDomain.create(po);
                    } catch (Exception e) {
                        logger.warn("接口日志记录失败:{}", e.getMessage(), e);
                    } finally {
                        DbContextHolder.clearDataSource();
                    }
                    return null;
                };
                // Copies the request's logging MDC into the model so that log lines written while
                // the event is handled can keep the same diagnostic context.
                model.setContext(LogUtil.getMDC());
                model.setExecution(execution);
                model.setExecutionInput(authApiInvokePo);
                disruptorEngine.publishEvent(model);
            } else {
                // In the synchronous branch an insert failure propagates to the catch below and is
                // reported in the result.
                authApiInvokeDomain.create(authApiInvokePo);
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }

        return result;
    }

    // A blank or missing cause means the grant is passed; a non-empty cause means it is rejected,
    // and the cause is appended to the notification text. Either way the domain call returns the
    // id of the user who is notified by mail. Errors are written into the result field by field
    // and logged under the endpoint path.
    @ApiOperation(value = "审核接口授权", notes = "审核接口授权", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> doAudit(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            String currentUserId = ContextUtil.getCurrentUserId();
            if (StringUtil.isEmpty(authApiGrantPo.getCause())) {
                String uid = authApiGrant.audit(currentUserId, authApiGrantPo);
                send2JMS(Arrays.asList(uid), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentPass"));
            } else {
                String cause = authApiGrantPo.getCause();
                String uid = authApiGrant.reject(currentUserId, cause, authApiGrantPo);
                send2JMS(Arrays.asList(uid), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentNoPass") + cause);
            }
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.doAudit"));
            result.addVariable("id", authApiGrantPo.getId());
        } catch (Exception e) {
            result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
            result.setMessage(I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""));
            result.setCause(e.getMessage());
            logger.error("/auth/api/grant/doAudit", e);
        }
        return result;
    }

    // Passes every grant of one grant type. The type is read from the request's grantType field,
    // falling back to the GRANT_TYPE_ filter parameter. For example, a request with no grantType
    // but with GRANT_TYPE_ set to X passes all grants of type X.
    @ApiOperation(value = "审核通过指定授权类型或者授权标识的全部接口", notes = "审核通过指定授权类型或者授权标识的全部接口", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> passAllByRole(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            QueryFilter queryFilter = getQueryFilter(request);

            Map<String, Object> params = queryFilter.getParams();
            // The cast assumes the filter parameter, when present, is a String; it is null when
            // the request has no such parameter.
            String grant_type_ = (String) params.get("GRANT_TYPE_");
            String grantType = RequestUtil.getString(request, "grantType", grant_type_);

            authApiGrant.passAllByRole(grantType);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.passAllByRole"));

        } catch (Exception e) {
            result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
            result.setMessage(I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""));
            result.setCause(e.getMessage());
            logger.error("/auth/api/grant/passAllByRole", e);
        }
        return result;
    }

    // The grants are passed only when both nopass and cause are blank; a non-blank value in either
    // one rejects them all. For example, nopass="Y" with no cause rejects with a null cause, and
    // the null check on the message line keeps the word "null" out of the mail text. The returned
    // user ids from the domain call become the mail receivers.
    @ApiOperation(value = "批量审核接口授权", notes = "批量审核接口授权", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> doAuditBatch(@ApiParam(name = "authApiGrantIds", value = "审核接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds,
                                        @ApiParam(name = "nopass", value = "不通过标识", required = false) @RequestParam(name = "nopass", required = false) String nopass,
                                        @ApiParam(name = "cause", value = "不通过原因", required = false) @RequestParam(name = "cause", required = false) String cause) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            String currentUserId = ContextUtil.getCurrentUserId();
            if (StringUtil.isBlank(nopass) && StringUtil.isBlank(cause)) {
                List<String> uids = authApiGrant.audit(currentUserId, authApiGrantIds);
                send2JMS(uids, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentPass"));
            } else {
                List<String> uids = authApiGrant.reject(currentUserId, authApiGrantIds, cause);
                send2JMS(uids, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentNoPass") + (cause == null ? "" : cause));
            }
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.doAuditBatch"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Whatever status the caller sent is overwritten with PEDDING before saving, so a new grant
    // always waits for administrator review and the administrators are mailed. The id and grantKey
    // are read after save, so they reflect any values save sets. The grantKey is returned under
    // the variable name clientKey.
    @ApiOperation(value = "保存", notes = "保存接口授权信息", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> save(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // 新增接口授权时默认都是待审核状态，等待管理员审核
            authApiGrantPo.setStatus(ClientStatus.PEDDING.getValue());
            authApiGrant.save(authApiGrantPo);

            // 接口管理员
            send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.save"));
            result.addVariable("id", authApiGrantPo.getId());
            result.addVariable("clientKey", authApiGrantPo.getGrantKey());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Hidden form-parameter variant. apiArrayStr is a JSON array that the domain grant method
    // interprets. Unlike the VO variant, it mails the administrators for every grant type,
    // including ROLE.
    @ApiOperation(value = "申请接口授权", notes = "申请接口授权", hidden = true, extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> grant(@ApiParam(name = "apiArrayStr", value = "接口授权对象列表-Json数组字符串，例子：[{\"appKey\":\"ibps_platform_v3\",\"apiKey\":\"user_query\",\"apiUri\":\"/user/query\",\"limit\":\"120\",\"testLimit\":\"60\"}]", required = true) @RequestParam(name = "apiArrayStr", required = true) String apiArrayStr,
                                  @ApiParam(name = "grantType", value = "授权标识", required = true) @RequestParam(name = "grantType", required = true) String grantType,
                                  @ApiParam(name = "grantKey", value = "授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            authApiGrant.grant(grantType, grantKey, apiArrayStr);
            // 接口管理员
            send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.grant"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Same grant call as the form-parameter variant, but fed from a request body. Administrators
    // are mailed only when the grant type is not ROLE.
    @ApiOperation(value = "申请接口授权", notes = "申请接口授权", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> grant(@ApiParam(name = "authApiGrantVo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantVo authApiGrantVo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            authApiGrant.grant(authApiGrantVo.getGrantType(), authApiGrantVo.getGrantKey(), authApiGrantVo.getApiArrayStr());
            // 接口管理员
            if (!ApiGrantType.ROLE.getValue().equals(authApiGrantVo.getGrantType())) {
                send2JMS(getAdmins(), I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.contentJoin"));
            }

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.grant"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    // Deletes all the given ids in a single domain call. A failure anywhere in the batch is
    // reported as one error result.
    @ApiOperation(value = "删除(批量)", notes = "删除接口授权记录", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "authApiGrantIds", value = "接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            authApiGrant.deleteByIds(authApiGrantIds);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        }
        return result;
    }

    /**
     * 获取管理员账号(多个以,分割)
     *
     * @return 管理员帐号
     */
    private List<String> getAdmins() {
        // The admin.account property holds a comma-separated list of accounts and defaults to
        // "admin". The entries are not trimmed, so "admin, ops" looks up " ops" with its leading
        // space.
        String accounts = AppUtil.getProperty("admin.account", "admin");
        String[] accountsArr = accounts.split(",");

        User u = null;
        for (int i = 0; i < accountsArr.length; i++) {
            // Each account that resolves to a user is replaced in place by that user's id.
            // Unresolved entries stay as the raw account text. For example, "admin,ops" with no
            // user named ops yields [id of admin, "ops"].
            u = userService.getByAccount(accountsArr[i]);
            if (!BeanUtils.isEmpty(u)) {
                accountsArr[i] = u.getUserId();
            }
        }
        // The list is backed by the array, so it has a fixed size and cannot be added to or
        // removed from.
        return Arrays.asList(accountsArr);
    }

    /**
     * 消息发送
     *
     * @param receivers 接受人
     */
    private void send2JMS(List<String> receivers, String content) {
        // Queues a mail-type message with HTML content to the given receivers, using the literal
        // sender values "-1" and "System" and a localized subject. Every notification in this
        // class goes through this method.
        MessageQueueProductorUtil.send("-1", "System", MessageType.MAIL.value(),
                receivers, null, I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.subject"),
                content, ContentType.HTML.name(), null, null);
    }

    // Starts a single background task that adds every API matching the filter to the target given
    // by grantType and grantKey, then returns at once. The success message only means the task was
    // started. Errors inside the task are logged and never reach the result.
    @ApiOperation(value = "异步添加所有接口到角色中", notes = "异步添加所有接口到角色中")
    @Override
    public APIResult<Void> addAllApi(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request) {
        APIResult<Void> result = new APIResult<Void>();
        MultiTaskExecutor executor = null;
        ExecutorService executorService = null;
        try {
            // Paging is cleared before the filter is built, so the domain call sees every matching
            // API rather than a single page.
            request.setRequestPage(null);
            QueryFilter queryFilter = getQueryFilter(request);

            String grantType = RequestUtil.getString(request, "grantType");
            String grantKey = RequestUtil.getString(request, "grantKey");

            // grantType and grantKey are added both as filter parameters and as separate
            // arguments, so the domain call can use them in the query and in the records it
            // creates.
            queryFilter.addParamsFilter("grantType", grantType);
            queryFilter.addParamsFilter("grantKey", grantKey);

            String name = "AddAllApi";
            //创建线程池
            executorService = ExecutorServiceFactory.createFixedExecutorService(new ICalculateThreadSize() {
                public int calculate() {
                    return Math.max(8, CalculateThreadSizeUtil.maxThreadSize());
                }
            });
            executor = new MultiTaskExecutor(name, executorService);

            executor.addTask(name + ".com.lc.ibps.common.provider.AuthApiGrantProvider.addAllApi", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        // queryFilter, grantType and grantKey are effectively final locals
                        // captured by the task, so the task keeps using the values built for this
                        // request after the method returns.
                        authApiGrant.addAllApi(queryFilter, grantType, grantKey);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e.getCause());
                    }

                    return null;
                }
            });

            // Tasks added to the executor run only after start is called; the method does not wait
            // for them to complete.
            executor.start();

            result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AuthApiGrantProvider.addAllApi"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage(StateEnum.ERROR_SYSTEM_AUTH.getCode() + ""), e);
        } finally {
            //最终释放线程池
            executorService = null;
            executor = null;
        }
        return result;
    }
}
