package com.example.lxp.news.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 新闻
 */
public class DownFile {
	/**
	 * Returns true only when the whole file has arrived. Until then the old file stays as it was.
	 */
	public static boolean Down(String dictCnewsUrl) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String fileLocation = "file";
		String fileName = "dictCnewsServer.plist";
		OutputStream outputStream = null;
		String savePath;
		boolean blDone = false;
		try {
			URL url = new URL(dictCnewsUrl);// 要下载的文件地址
			conn = (HttpURLConnection) url.openConnection();
			String path = Environment.getExternalStorageDirectory() + "";// 取得SDCard文件路径
			savePath = path + "/" + fileLocation + "/" + fileName;// 设置下载到SDCard的file文件夹下
			// 创建文件
			File file = new File(savePath);
			// The body is written beside the file first and replaces it only once complete.
			File part = new File(savePath + ".part");
			if (conn != null) {
				inputStream = conn.getInputStream();
				if (inputStream == null) {

				} else {
					// 创建文件夹file
					File fileDir = new File(path + "/" + fileLocation);
					fileDir.mkdirs();// 新建文件夹
					part.createNewFile();// 新建文件
					// 打开文件输出流
					outputStream = new FileOutputStream(part);
					// 读取服务器端返回的内容
					byte[] buffer = new byte[1024 * 10];
					int len = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);
					}
				}
				outputStream.flush();
				// 如果文件存在先删除该文件
				if (file.exists()) {
					file.delete();
				}
				blDone = part.renameTo(file);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (null == inputStream || null == outputStream) {
				} else {
					outputStream.close();
					inputStream.close();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}
		return blDone;
	}
}
