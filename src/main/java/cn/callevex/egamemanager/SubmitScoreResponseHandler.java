/*
 * Relays a score submission's reply to its callback. The reply body is ignored, so only the base
 * handler's checks decide success.
 */
package cn.callevex.egamemanager;

import org.json.JSONObject;

final class SubmitScoreResponseHandler extends ApiResponseHandler {
	private final SubmitScoreCallback callback;

	SubmitScoreResponseHandler(GameManager gameManager, SubmitScoreCallback callback) {
		super(gameManager);
		this.callback = callback;
	}

	@Override
	void failed(int errorCode) {
		callback.SubmitFailed(errorCode);
	}

	@Override
	void succeed(JSONObject reply) {
		callback.SubmitSucceed();
	}
}
