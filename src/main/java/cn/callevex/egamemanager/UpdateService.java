/*
 * On each start, asks GameManager for the upgrade package when its config reports a new version,
 * then stops for that start id. START_NOT_STICKY means the system does not restart it if it is
 * killed.
 */
package cn.callevex.egamemanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 由 init 每隔 LAUNCH_SPAN 分钟启动: 有新版本时下载升级包, 然后停止
 */
public class UpdateService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GameManager gameManager = GameManager.getInstantce();
		if (gameManager.gameConfig.isHasNewVersion()) {
			gameManager.GetUpgradePackage();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
