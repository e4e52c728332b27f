/*
 * Downloads into the file passed to the constructor. On success it starts a view intent for that
 * file, typed as an Android package archive, through GameManager's activity. On failure it only
 * logs the HTTP status.
 */
package cn.callevex.egamemanager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载新版本安装包到指定文件, 完成后交给系统安装器
 */
final class UpgradeResponseHandler extends FileAsyncHttpResponseHandler {
	private GameManager gameManager;

	UpgradeResponseHandler(GameManager gameManager, File apkFile) {
		super(apkFile);
		this.gameManager = gameManager;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		Log.d("eGameDebug", "upgrade download failed: " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		gameManager.activity.startActivity(intent);
	}
}
