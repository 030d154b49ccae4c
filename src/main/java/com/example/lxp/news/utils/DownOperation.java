/*
 * Runs downloads off the main thread and reports back through the caller's Handler with empty
 * messages. DownThread fetches the news list file through DownFile.Down and posts message 1 only
 * when that call returns true. processThread runs Download over an already parsed map, then posts
 * message 0. Download does no fetching itself: it hands each issue to a download service through
 * an Intent.
 */
package com.example.lxp.news.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.example.lxp.news.model.NewsContent.DownCoverStory_en_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;
import com.example.lxp.news.model.help.vDownloadService_160419_Destin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装工具类
 */
public class DownOperation {

	/**
	 * 下载设置
	 * 下载文件线程方法
	 */
	public static void processThread(final Handler handler,
                                     final HashMap<String, Object> parser, final Context context) {
		// 耗时操作 放工作线程
		new Thread() {
			@Override
			public void run() {
				// 下载图片
				Download(parser, context);
				// Message 0 means the service intents have been started, not that their downloads
				// have finished.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 从网络上下载文件
	 */
	public static void DownThread(final Handler handler,
                                  final SharedPreferences preferences, final Context context) {
		// 耗时操作 放工作线程
		new Thread() {
			@Override
			public void run() {
				// 下载文件. Message 1 reads it only once it has arrived whole.
				boolean blDown;
				// When no "IsLocal" value is stored it counts as true, so the primary feed is
				// used; a stored false selects the mirror.
				if (preferences.getBoolean("IsLocal", true)) {
					blDown = DownFile.Down("https://feed-primary.example/v2/uni/dictCnewsServer.plist");
				} else {
					blDown = DownFile.Down("https://feed-mirror.example/v2/uni/dictCnewsServer.plist");
				}
				// On failure no message is sent, so the handler gets no signal.
				if (blDown) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * 下载任务
	 */
	public static void Download(HashMap<String, Object> parser, Context context) {
		// 获取中文各个期刊的数据
		ArrayList<HashMap<String, Object>> arNewsSpecs_zh_Hans = (ArrayList<HashMap<String, Object>>) parser.get("arNewsSpecs_zh-Hans");
		// Both list keys must be present and every entry needs a non-null "sIsCoverStory", or
		// size() or equals() throws NullPointerException on the worker thread. The same index i is
		// reused by the English loop.
		int i;
		for (i = 0; i < arNewsSpecs_zh_Hans.size(); i++) {
			// Cover stories go out as species 1 and fetch the HD cover image; all other entries
			// are species 2 and fetch a zip. For sId "42" and base B, the URL is
			// B/42/42_coverImage_hd.jpg or B/42/42_plistAndThumbnail.zip.
			if (arNewsSpecs_zh_Hans.get(i).get("sIsCoverStory").equals("yes")) {
				new DownCoverStory_zh_Hans_DataBase_160419_Destin();
				Intent intent_2 = new Intent(context, vDownloadService_160419_Destin.class);
				intent_2.putExtra("id", (String) arNewsSpecs_zh_Hans.get(i).get("sId"));
				intent_2.putExtra("species", 1);
				intent_2.putExtra("IsChinese", true);
				intent_2.putExtra("HashMap", arNewsSpecs_zh_Hans.get(i));
				intent_2.putExtra("url", parser.get("sUrl_allLanguage_serverNews_cn") + "/" + arNewsSpecs_zh_Hans.get(i).get("sId") + "/" + arNewsSpecs_zh_Hans.get(i).get("sId") + "_" + "coverImage_hd.jpg");
				context.startService(intent_2);
			} else {
				Intent intent_2 = new Intent(context, vDownloadService_160419_Destin.class);
				intent_2.putExtra("id", (String) arNewsSpecs_zh_Hans.get(i).get("sId"));
				intent_2.putExtra("species", 2);
				intent_2.putExtra("IsChinese", true);
				intent_2.putExtra("HashMap", arNewsSpecs_zh_Hans.get(i));
				intent_2.putExtra("url", parser.get("sUrl_allLanguage_serverNews_cn") + "/" + arNewsSpecs_zh_Hans.get(i).get("sId") + "/" + arNewsSpecs_zh_Hans.get(i).get("sId") + "_" + "plistAndThumbnail.zip");
				context.startService(intent_2);
			}
		}
		// 获取英文各个期刊的数据
		ArrayList<HashMap<String, Object>> arNewsSpecs_en = (ArrayList<HashMap<String, Object>>) parser.get("arNewsSpecs_en");
		// English entries follow the same branch with IsChinese false, and their URL base also
		// comes from "sUrl_allLanguage_serverNews_cn".
		for (i = 0; i < arNewsSpecs_en.size(); i++) {
			if (arNewsSpecs_en.get(i).get("sIsCoverStory").equals("yes")) {
				new DownCoverStory_en_DataBase_160419_Destin();
				Intent intent_2 = new Intent(context, vDownloadService_160419_Destin.class);
				intent_2.putExtra("id", (String) arNewsSpecs_en.get(i).get("sId"));
				intent_2.putExtra("species", 1);
				intent_2.putExtra("IsChinese", false);
				intent_2.putExtra("HashMap", arNewsSpecs_en.get(i));
				intent_2.putExtra("url", parser.get("sUrl_allLanguage_serverNews_cn") + "/" + arNewsSpecs_en.get(i).get("sId") + "/" + arNewsSpecs_en.get(i).get("sId") + "_" + "coverImage_hd.jpg");
				context.startService(intent_2);
			} else {
				Intent intent_2 = new Intent(context, vDownloadService_160419_Destin.class);
				intent_2.putExtra("id", (String) arNewsSpecs_en.get(i).get("sId"));
				intent_2.putExtra("species", 2);
				intent_2.putExtra("IsChinese", false);
				intent_2.putExtra("HashMap", arNewsSpecs_en.get(i));
				intent_2.putExtra("url", parser.get("sUrl_allLanguage_serverNews_cn") + "/" + arNewsSpecs_en.get(i).get("sId") + "/" + arNewsSpecs_en.get(i).get("sId") + "_" + "plistAndThumbnail.zip");
				context.startService(intent_2);
			}
		}
	}
}
