package cn.callevex.egamemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testing.SdkTest;

public class GameManagerTest extends SdkTest {
	private final List<String> results = new ArrayList<String>();
	private final GameManager manager = GameManager.getInstantce();

	private void init() {
		results.clear();
		manager.init(activity, new SDKInitCallback() {
			public void InitSucceed() {
				results.add("ok");
			}

			public void InitFailed(int errorCode) {
				results.add("failed " + errorCode);
			}
		});
		await(() -> !results.isEmpty());
	}

	@Test
	public void initReadsTheGameAndAppliesTheServerConfig() {
		server.setReply("/API/GameInit_v1.aspx", 200, "{PayChannel:2,ButtonType:1,PayConfirm:1,PaySdkUI:0,PayLimit:50,"
				+ "PayLimitChannel:3,HasNewVersion:false,NewVersionUpgradeForce:true,SERVICE_LAUNCH_SPAN:15,APPSD:false}");
		init();
		assertEquals("[ok]", results.toString());
		assertEquals("{imsi=460030123456789, iccid=89860300000000000001, imei=860000000000001, channel=10000000, "
				+ "gid=5001234, os=35, app=3, path=/API/GameInit_v1.aspx}", server.last("/API/GameInit_v1.aspx").toString());
	}
}
