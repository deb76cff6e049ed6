/*
 * Exposes outside-mail operations for the logged-in user as service methods that each build an
 * APIResult, log their input, set a localized message on success and turn any exception into an
 * ERROR_OUT_MAIL result. Writes go through the injected domain beans outMail, mailLink and
 * mailDelHis, while reads go through repositories and DAOs. Syncing loads a mail configuration,
 * pulls inbox messages through MailUtil, skips uids already stored, uploads each message's
 * attachments and inserts one OutMailPo row per message. Logical delete first records each mail's
 * folder in a deletion-history store, which recover later reads back to restore that folder.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.util.ArrayUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.constants.Bool;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringCollections;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IOutMailMgrService;
import com.lc.ibps.common.api.IOutMailService;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.domain.MailDelHis;
import com.lc.ibps.common.mail.domain.MailLinkman;
import com.lc.ibps.common.mail.domain.OutMail;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.dao.OutMailDao;
import com.lc.ibps.common.mail.persistence.dao.OutMailQueryDao;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;
import com.lc.ibps.common.mail.repository.MailDelHisRepository;
import com.lc.ibps.common.mail.repository.MailLinkmanRepository;
import com.lc.ibps.common.mail.repository.OutMailRepository;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.api.AttacheHandler;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailAttachment;
import com.lc.ibps.components.mail.model.MailSetting;
import com.lc.ibps.components.upload.UploadStrategySelector;
import com.lc.ibps.components.upload.service.IUploadService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/*** 
 * 外部邮件管理提供者
 *
 */
@Api(tags = { "外部邮件管理" }, value = "外部邮件管理")
@Service
public class OutMailProvider extends GenericProvider implements IOutMailService,IOutMailMgrService{
	// Used only by syncMail, to insert each downloaded message as a new row.
	@Resource
	private OutMailDao outMailDao;
	// Read-side DAO: deleted uses it to find a mail's folder before marking it, and syncMail uses
	// it to list the uids already stored for a configuration.
	@Resource
	private OutMailQueryDao outMailQueryDao;
	@Resource
	private OutMailRepository outMailRepository;
	@Resource
	private MailConfigRepository  mailConfigRepository;
	@Resource
	private MailLinkmanRepository  mailLinkmanRepository;
	@Resource
	private MailDelHisRepository  mailDelHisRepository;
	// Records the folder a mail was in when it was logically deleted; recover reads that value
	// back through mailDelHisRepository.
	@Resource
	private MailDelHis mailDelHis;
	// Resolved lazily by Spring, so the bean is looked up on first use instead of when this
	// provider is created.
	@Resource
	@Lazy
	private MailLinkman mailLink;
	// Domain bean behind save, remove, deleted and recover; the get method declares a local
	// variable with the same name that hides this field inside it.
	@Resource
	@Lazy
	private OutMail outMail;
	
	// Saves the mail, then records the to, cc and bcc name/address lists as recent contacts under
	// the mail's setId, in that order. If any step throws, the remaining steps are skipped and an
	// error result is returned.
	@Override
	@ApiOperation(value = "保存外部邮件信息", notes = "保存外部邮件信息", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	public APIResult<Void> save(@ApiParam(name = "outMailPo", value = "外部邮件", required = true)@RequestBody(required = true) OutMailPo outMailPo) {
		APIResult<Void> result = new APIResult<Void>();
		try{
			// A null outMailPo fails here on toString, and the catch block turns that into the
			// error result.
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.save()--->outMailPo: {}",outMailPo.toString());
			String userId = ContextUtil.getCurrentUserId();
			
			outMail.saveOutmail(userId,outMailPo);
			//保存收件人信息
			mailLink.addOrUpdateMailLinkman(
					outMailPo.getSetId(),
					outMailPo.getReceiverNames(),
					outMailPo.getReceiverAddresses());
			
			//保存抄送人信息
			mailLink.addOrUpdateMailLinkman(
					outMailPo.getSetId(),
					outMailPo.getCcNames(),
					outMailPo.getCcAddresses());
			
			//保存密送人信息
			mailLink.addOrUpdateMailLinkman(
					outMailPo.getSetId(),
					outMailPo.getBccNames(),
					outMailPo.getBccAddresses());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.save.message"));
				// The literal is on the left, so a null types value keeps the default message
				// instead of throwing.
				if("drafts".equals(outMailPo.getTypes())){
					result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.save"));
				}
		}catch(Exception e){
			// The error code is used both as the result code and as the key for its localized
			// message; the exception is passed along with them.
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}		
		return result;
	}

	// Returns every configuration the current user owns as data, plus the id of their default
	// configuration in the "defaultMail" variable; that variable is an empty string when no
	// default exists.
	@ApiOperation(value = "查询默认外部邮件", notes = "查询默认外部邮件")
	@Override
	public APIResult<List<MailConfigPo>> findOutMail() {
		APIResult<List<MailConfigPo>> result = new APIResult<List<MailConfigPo>>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.findOutMail()--->");
			String userId = ContextUtil.getCurrentUserId();
			MailConfigPo po = mailConfigRepository.getDefault(userId);
			String defaultMail = "";
			if(BeanUtils.isNotEmpty(po)){
				defaultMail = po.getId();
			}
			List<MailConfigPo> list = mailConfigRepository.getByUserId(userId);
			result.setData(list);
			result.addVariable("defaultMail", defaultMail);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.findOutMail"));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}
	
	// Builds the filter from the request's parameters through getQueryFilter and wraps the rows
	// with getAPIPageList.
	@ApiOperation(value = "查询外部邮件列表", notes = "查询外部邮件列表")
	@Override
	public APIResult<APIPageList<OutMailPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request) {

		APIResult<APIPageList<OutMailPo>> result = new APIResult<APIPageList<OutMailPo>>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.query()--->params={}",BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			
			QueryFilter queryFilter = getQueryFilter(request);
			List<OutMailPo> outMailList = outMailRepository.query(queryFilter);
			APIPageList<OutMailPo> pageList = getAPIPageList(outMailList);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.query" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;

	}
	
	// An empty or null id skips the lookup and returns a successful result with null data.
	@ApiOperation(value = "查询外部邮件", notes = "查询外部邮件")
	@Override
	public APIResult<OutMailPo> get(@ApiParam(name = "outMailId", value = "外部邮件id", required = true)@RequestParam(name = "outMailId", required = true)String outMailId) {
		APIResult<OutMailPo> result = new APIResult<OutMailPo>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.get()--->outMailId={}",outMailId);
			OutMailPo outMail = null;
			if(StringUtil.isNotEmpty(outMailId)){
				outMail = outMailRepository.get(outMailId);
			}
			result.setData(outMail);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.get" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	// Calls deleteByIds and writes no deletion-history entry, unlike deleted, which records each
	// mail's folder and calls updateByIds.
	@ApiOperation(value = "删除外部邮件", notes = "删除外部邮件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "outMailIds", value = "外部邮件id", required = true)@RequestParam(name = "outMailIds", required = true)String[] outMailIds) {
		APIResult<Void> result = new APIResult<Void>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.remove()--->outMailIds={}",ArrayUtil.toString(outMailIds));
			outMail.deleteByIds(outMailIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.remove" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	// Delegates the folder tree for one mail configuration entirely to
	// mailConfigRepository.getTreeData.
	@ApiOperation(value = "获得邮箱树形列表", notes = "获得邮箱树形列表")
	@Override
	public APIResult<List<OutMailTree>> getTreeData(@ApiParam(name = "setId", value = "外部邮件用户设置id", required = true)@RequestParam(name = "setId", required = true)String setId) {
		APIResult<List<OutMailTree>> result = new APIResult<List<OutMailTree>>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.getTreeData()--->setId={}",setId);
			List<OutMailTree> list =mailConfigRepository.getTreeData(setId);
			result.setData(list);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.getTreeData" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	// An unknown setId does no syncing and sets the same message key as a completed sync; errors
	// raised while syncing end in the catch block.
	@ApiOperation(value = "同步外部邮件", notes = "同步外部邮件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	@Signature
	public APIResult<Void> sync(@ApiParam(name = "setId", value = "外部邮件用户设置id", required = true)@RequestParam(name = "setId", required = true)String setId) {
		APIResult<Void> result = new APIResult<Void>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.sync()--->setId={}",setId);
			MailConfigPo mailConfig = mailConfigRepository.get(setId);
			if(BeanUtils.isEmpty(mailConfig)){
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.sync"));
			}else{
				syncMail(mailConfig);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.sync"));
			}
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}
	

	// Returns the first page of up to ten unread inbox mails of the current user, each with
	// durationTime set from its mailDate by DateUtil.timeAgo.
	@ApiOperation(value = "查询外部邮件列表", notes = "查询外部邮件列表")
	@Override
	public APIResult<APIPageList<OutMailPo>> msgList() {
		APIResult<APIPageList<OutMailPo>> result = new APIResult<APIPageList<OutMailPo>>();
		try{
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.msgList()--->");
			// Page 1 with a page size of 10, so at most ten rows come back no matter how many
			// unread mails exist.
			DefaultPage page = new DefaultPage(1, 10);
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("userId", ContextUtil.getCurrentUserId());
			params.put("isRead", Bool.FALSE.value());
			params.put("types", MailFolder.INBOX.key());
			List<OutMailPo> outMailList = outMailRepository.queryByUserId(params, page);
			if(BeanUtils.isNotEmpty(outMailList)){
				for(OutMailPo po:outMailList){
					po.setDurationTime(DateUtil.timeAgo(po.getMailDate()));  //设置时间差
				}
			}
			APIPageList<OutMailPo> pageList = getAPIPageList(outMailList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.msgList"));
			result.setData(pageList);
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	// Each mail's current folder is saved to history before updateByIds runs, so the history holds
	// the folder the mail had before its status changed.
	@ApiOperation(value = "逻辑删除外部邮件", notes = "逻辑删除外部邮件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	@Signature
	public APIResult<Void> deleted(@ApiParam(name = "outMailIds", value = "外部邮件id", required = true)@RequestParam(name = "outMailIds", required = true)String[] outMailIds) {
		APIResult<Void> result = new APIResult<Void>();
		// Logged outside the try block; a null array would fail inside the loop below and be
		// caught there.
		logger.debug("com.lc.ibps.common.provider.OutMailProvider.deleted()--->outMailIds={}",ArrayUtil.toString(outMailIds));
		try{
			// If a lookup or history save fails partway, history entries for the earlier ids are
			// already written and updateByIds is not reached.
			for (String id : outMailIds) {
				OutMailPo po = outMailQueryDao.get(id);
				String types = po.getTypes();
				//将已删除的邮件保存到邮件删除历史表中
				mailDelHis.saveMailDel(id,types);
			}
			//将邮件状态改为逻辑删除状态
			outMail.updateByIds(outMailIds);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.deleted" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	@ApiOperation(value = "将逻辑删除的邮件恢复", notes = "将逻辑删除的邮件恢复", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	@Signature
	public APIResult<Void> recover(@ApiParam(name = "outMailId", value = "外部邮件id", required = true)@RequestParam(name = "outMailId", required = true)String outMailId) {
		APIResult<Void> result = new APIResult<Void>();
		logger.debug("com.lc.ibps.common.provider.OutMailProvider.recover()--->outMailId={}",outMailId);
		try{
			String types = mailDelHisRepository.getTypesByMailId(outMailId);
			
			outMail.updateByTypes(outMailId, types);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.recover" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}

	// A userId other than the current user's returns a successful result with an empty list rather
	// than an error; a null userId throws on equals and ends in the error result.
	@ApiOperation(value = "最近联系左树信息列表", notes = "最近联系左树信息列表")
	@Override
	public APIResult<List<MailLinkmanPo>> getLinkManTreeData(@ApiParam(name = "userId", value = "用户id", required = true)@RequestParam(name = "userId", required = true)String userId) {
		APIResult<List<MailLinkmanPo>> result = new APIResult<List<MailLinkmanPo>>();
		logger.debug("com.lc.ibps.common.provider.OutMailProvider.getLinkManTreeData()--->userId={}",userId);
		try{
			// only the current user's own contacts
			List<MailLinkmanPo> linkManList = userId.equals(ContextUtil.getCurrentUserId()) ? mailLinkmanRepository.queryByUserId(userId) : new ArrayList<MailLinkmanPo>();
			result.setData(linkManList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.getLinkManTreeData" ));
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(),I18nUtil.getMessage(StateEnum.ERROR_OUT_MAIL.getCode() + ""),e);
		}
		return result;
	}
	/**
	 * 邮件同步(邮箱的邮件同步到数据库当中)
	 * @param mc
	 * @throws Exception 
	 */
	private void syncMail(MailConfigPo mc) throws Exception {
		// Captured by the anonymous handler below, hence final.
		final String mailAddress = mc.getMailAddress();
		MailSetting setting = mailConfigRepository.convertMailSetting(mc);
		// 构建邮件客户端
		MailUtil mailUtil = new MailUtil(setting);
		// 接收邮件
		final String setId = mc.getId();
		
		// The first uid returned for this configuration's inbox is passed to receive as the
		// starting point; an empty list or a blank first entry leaves this as an empty string.
		String latestEmailId = "";  //我们库中最新的邮件uid
		List<String> uidList = outMailQueryDao.getEmailIDBySetId(setId, MailFolder.INBOX.key());
		if(BeanUtils.isNotEmpty(uidList) && StringUtil.isNotEmpty(uidList.get(0))){
			latestEmailId = uidList.get(0);
		}else{
			// Replaces the list entirely, so when the first entry is blank the other stored uids
			// are also left out of the duplicate check.
			uidList = new ArrayList<>();  //为了不影响下面final的修饰
		}
		// The anonymous class may only capture effectively final locals, and uidList is reassigned
		// above, so a final copy is taken.
		final List<String> finalList = uidList;
		List<com.lc.ibps.components.mail.model.Mail> list = mailUtil.receive(new AttacheHandler() {
			@Override
			public Boolean isDownlad(String UID) {
				// Returns true only for uids not already stored, so messages synced before are not
				// downloaded again; a blank first entry empties this list, as noted above.
				return !finalList.contains(UID); //如果是true,则下载该邮件,false则重复不下载
			}
			@Override
			public void handle(Part message, com.lc.ibps.components.mail.model.Mail mail ) {
					// handle cannot throw checked exceptions, so failures are wrapped in
					// RuntimeException; that escapes receive and sync, and sync reports it as an
					// error.
					try {
						saveAttach(message, mail, mailAddress);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
			}
		} ,latestEmailId);
		// Fetched once and reused for every message in this sync run.
		IUploadService<?> uploadService = getUploadService();
		for (Mail mail : list) {
			// Rows are owned by the configuration's user (mc.getUserId()), not by whoever
			// triggered the sync.
			OutMailPo bean = getOutMail(mail,mc.getUserId(),setId);
			// Each stored row gets a fresh generated id; the mail server's message id goes into
			// emailId instead.
			String mailId = UniqueIdUtil.getId();
			bean.setId(mailId);
			bean.setEmailId(mail.getMessageId());
			logger.debug("已下载邮件"+bean.getTitle());
			// Returns null when the message has no attachments, so fileIds is null for those rows.
			String fileIds = saveFiles(uploadService , mail );
			bean.setFileIds(fileIds);
			//保存
			outMailDao.create(bean);
		}
	}
	
	/**
	 * 保存该邮件的所有附件
	 * @param uploadService
	 * @param mail
	 * @return
	 * @throws Exception
	 */
	private String saveFiles(IUploadService<?> uploadService , Mail mail ) throws Exception{
		// Returns null for no attachments; otherwise each attachment is uploaded under uploadType
		// "mail" and the resulting file ids are joined by StringCollections.toString.
		List<MailAttachment> attachments = mail.getMailAttachments(); //该邮件的所有附件
		if(BeanUtils.isEmpty(attachments)){
			return null;
		}else{
			List<String> fileIds = new ArrayList<>();
			for(MailAttachment mailAttachment:attachments){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("originalFilename", mailAttachment.getFileName());
				params.put("uploadType", "mail");   //存放的位置
				try{
					// The stream was captured in saveAttach during receive and is consumed here,
					// after receive has returned.
					FileInfo fileInfo = uploadService.uploadFile(mailAttachment.getInputStream(), params);
					fileIds.add(fileInfo.getId());
		        }catch (Exception e) {
		        logger.error(e.getMessage(), e);
		        // The first failed upload is logged and rethrown, so later attachments are not
		        // uploaded and the message is not saved.
		        throw e;
		    	}
			}
			return StringCollections.toString(fileIds);  //把附件id返回
		}
	}

	/**
	 * 获取附件上传服务
	 * @return
	 */
	private IUploadService<?> getUploadService(){
		// Looks up the selector from the application context on every call rather than holding it
		// in a field.
		UploadStrategySelector<?> uploadStrategySelector = AppUtil.getBean(UploadStrategySelector.class);
		return uploadStrategySelector.getIUploadService(true);
	}
	
	/**
	 * 附加及邮件附件的实际处理
	 * @param message  邮件对象
	 * @param mail  邮件信息
	 * @param userAccount  发送者的邮件地址（登录用户的邮箱）
	 * @throws Exception 
	 */
	private void saveAttach(Part message, Mail mail, String userAccount) throws Exception {
		// MimeUtility.decodeText turns an RFC 2047 encoded header such as an encoded-word file
		// name into plain text; plain names pass through unchanged.
		String fileName = MimeUtility.decodeText(message.getFileName());
		MailAttachment mailAttachment = new MailAttachment();
		mailAttachment.setFileName(fileName);
		// Only the stream is stored, not its bytes, so the data is read later by saveFiles.
		mailAttachment.setInputStream(message.getInputStream());
		// Relies on getMailAttachments returning a non-null, modifiable list.
		mail.getMailAttachments().add(mailAttachment);
	}
	
	/**
	 * 获得外部邮件信息PO
	 * @param mail
	 * @param userId
	 * @param setId
	 * @return
	 */
	private OutMailPo getOutMail(com.lc.ibps.components.mail.model.Mail mail ,String userId,String setId) {
		// Maps a received message onto a new inbox row: folder is INBOX, isRead is false, isReply
		// comes from the message's receipt flag, and the owner is the userId passed in.
		OutMailPo bean=new OutMailPo();
		Date sentDate =null;
		// A missing send date is replaced by the current time, so mailDate is never null; msgList
		// later passes mailDate to DateUtil.timeAgo.
		if (mail.getSendDate() != null)
			sentDate = mail.getSendDate();
		else
			sentDate = new Date();
		bean.setMailDate(sentDate);
		bean.setSetId(setId);
		bean.setTitle(mail.getSubject());
		bean.setContent(mail.getContent());
		bean.setSenderAddresses(mail.getSenderAddress());
		bean.setSenderName(mail.getSenderName());
		bean.setReceiverAddresses(mail.getReceiverAddresses());
		bean.setReceiverNames(mail.getReceiverName());
		bean.setBccAddresses(mail.getBccAddresses());
		bean.setBccNames(mail.getBccName());
		bean.setCcAddresses(mail.getCcAddresses());
		bean.setCcNames(mail.getCcName());
		bean.setTypes(MailFolder.INBOX.key());
		bean.setIsReply(mail.getIsReceipt());
		bean.setIsRead(false);
		bean.setUserId(userId);
		return bean;
	}
}
