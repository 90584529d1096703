/*
 * One worker of a multi-threaded download. It requests its byte range with an HTTP Range header
 * and writes what arrives into the shared file at its start offset, using its own
 * RandomAccessFile. Callers poll getDownloadLength for progress and isCompleted for the end. Both
 * fields are volatile, so values written by the worker thread are visible to the polling thread.
 */
package com.ralverio.cn.svse.tongfang.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：第 threadId 段（从 1 起，每段 blockSize 字节）用 Range 请求下载，
 * 写入 file 的对应位置。getDownloadLength() 为已写入的字节数，结束（成功或失败）后 isCompleted() 为 true。
 */
public class FileDownloadThread extends Thread {
	private final URL url;
	private final File file;
	private final long startPos;
	private final long endPos;
	private volatile int downloadLength;
	private volatile boolean completed;

	public FileDownloadThread(URL url, File file, int blockSize, int threadId) {
		this.url = url;
		this.file = file;
		// Block 1 covers bytes 0 to blockSize - 1. With blockSize 1000, threadId 3 covers bytes
		// 2000 to 2999. The long casts keep the products from overflowing int.
		startPos = (long) blockSize * (threadId - 1);
		endPos = (long) blockSize * threadId - 1;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			// 服务器不支持分段时返回整个文件：由第一段写入全部内容，其余段不再下载
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && startPos > 0) {
				return;
			}
			try (InputStream in = conn.getInputStream();
				 RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.seek(startPos);
				byte[] buffer = new byte[8192];
				int len;
				// A range that runs past the end of the resource is answered with only the bytes
				// that exist, so the last block simply reads fewer bytes.
				while ((len = in.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					downloadLength += len;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// completed is set in finally, so a block that failed or was skipped for a full-body
			// reply also reports completion.
			completed = true;
		}
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public boolean isCompleted() {
		return completed;
	}
}
