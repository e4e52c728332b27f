/*
 * Turns a successful registration reply into a UserInfo for the callback, while every error from
 * ApiResponseHandler goes to RegistryFailed.
 */
package cn.callevex.egamemanager;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistryResponseHandler extends ApiResponseHandler {
	private final RegistryUserCallback callback;

	RegistryResponseHandler(GameManager gameManager, RegistryUserCallback callback) {
		super(gameManager);
		this.callback = callback;
	}

	@Override
	void failed(int errorCode) {
		callback.RegistryFailed(errorCode);
	}

	@Override
	void succeed(JSONObject reply) throws JSONException {
		UserInfo userInfo = new UserInfo();
		// UserId is required: getInt throws when it is absent, which the base handler reports as
		// 104. The other two fields default to 0 and "".
		userInfo.UserId = reply.getInt("UserId");
		userInfo.PortriaitId = reply.optInt("PortriaitId");
		userInfo.UserName = reply.optString("UserName");
		callback.RegistrySucceed(userInfo);
	}
}
