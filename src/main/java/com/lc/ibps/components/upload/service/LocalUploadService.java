/*
 * Writes an uploaded stream under a fresh id directory and returns the id, the cleaned name, the
 * full path and the byte count. The stream is closed whether or not the copy succeeds.
 */
package com.lc.ibps.components.upload.service;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.base.framework.id.UniqueIdUtil;

/**
 * Keeps each file as upload.dir/uploadType/id/originalFilename.
 */
@Service
public class LocalUploadService implements IUploadService<FileInfo> {

	@Value("${upload.dir}")
	private String uploadDir;

	@Override
	public FileInfo uploadFile(InputStream in, Map<String, Object> params) throws Exception {
		String id = UniqueIdUtil.getId();
		// Characters Windows forbids in file names become underscores, e.g. a/b:c.txt becomes
		// a_b_c.txt. A missing name becomes the text null.
		String name = String.valueOf(params.get("originalFilename")).replaceAll("[\\\\/:*?\"<>|]", "_");
		// An empty name or one of only dots would resolve to the directory itself or its parent.
		if (name.matches("\\.*")) {
			name = "file";
		}
		// Any character other than a letter, digit, underscore or hyphen becomes an underscore,
		// e.g. ../x becomes ___x.
		Path dir = Paths.get(uploadDir, String.valueOf(params.getOrDefault("uploadType", "file")).replaceAll("[^\\w-]", "_"), id);
		Files.createDirectories(dir);
		Path file = dir.resolve(name);
		long size;
		try (InputStream input = in) {
			// The byte count that Files.copy returns becomes the size.
			size = Files.copy(input, file);
		}
		return new FileInfo(id, name, file.toString(), size);
	}
}
