/*
 * Relays a user update's reply. On success it hands back the UserInfo given at construction, not
 * data read from the reply.
 */
package cn.callevex.egamemanager;

import org.json.JSONObject;

final class UpdateUserResponseHandler extends ApiResponseHandler {
	private final UpdateUserCallback callback;
	private final UserInfo userInfo;

	UpdateUserResponseHandler(GameManager gameManager, UpdateUserCallback callback, UserInfo userInfo) {
		super(gameManager);
		this.callback = callback;
		this.userInfo = userInfo;
	}

	@Override
	void failed(int errorCode) {
		callback.UpdateFailed(errorCode);
	}

	@Override
	void succeed(JSONObject reply) {
		callback.UpdateSucceed(userInfo);
	}
}
