package com.lc.ibps.components.upload;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.components.upload.service.IUploadService;

/**
 * Chooses where uploads are stored; there is one store, the upload directory.
 */
@Component
public class UploadStrategySelector<T extends FileInfo> {

	@Resource
	private IUploadService<T> uploadService;

	/**
	 * The flag does not change the result; the same service is returned either way.
	 */
	public IUploadService<T> getIUploadService(boolean flag) {
		return uploadService;
	}
}
