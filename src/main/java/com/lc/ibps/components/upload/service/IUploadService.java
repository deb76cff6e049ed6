package com.lc.ibps.components.upload.service;

import java.io.InputStream;
import java.util.Map;

import com.lc.ibps.api.base.file.FileInfo;

/**
 * Stores uploaded files.
 */
public interface IUploadService<T extends FileInfo> {

	/** Stores the stream as a new file; params: originalFilename, uploadType (the sub-directory). */
	T uploadFile(InputStream in, Map<String, Object> params) throws Exception;
}
