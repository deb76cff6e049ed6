package com.lc.ibps.api.base.file;

/**
 * A stored file: its new id, its original name and where it lies.
 */
public class FileInfo {

	private String id;
	private String fileName;
	private String filePath;
	/**
	 * Size of the stored content in bytes, held as a long so files past 2 GB fit.
	 */
	private long totalBytes;

	public FileInfo(String id, String fileName, String filePath, long totalBytes) {
		this.id = id;
		this.fileName = fileName;
		this.filePath = filePath;
		this.totalBytes = totalBytes;
	}

	public String getId() {
		return id;
	}
}
