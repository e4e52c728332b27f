/*
 * Turns a text HTTP reply into exactly one call to failed or succeed. A transport failure gives
 * 103, and a status other than 200 gives 105. Unparsable JSON or a missing ErrorCode gives 104,
 * and a nonzero ErrorCode is passed on as is.
 */
package cn.callevex.egamemanager;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户接口的应答: 103 请求失败, 104 应答无法解析, 105 状态码不是200,
 * 应答中 ErrorCode 不为0时返回服务器的错误码
 */
abstract class ApiResponseHandler extends TextHttpResponseHandler {
	protected final GameManager gameManager;

	ApiResponseHandler(GameManager gameManager) {
		this.gameManager = gameManager;
	}

	abstract void failed(int errorCode);

	abstract void succeed(JSONObject reply) throws JSONException;

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		failed(103);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200) {
			failed(105);
			return;
		}
		// succeed runs inside this try, so a JSONException thrown by a subclass's succeed also
		// ends in failed(104).
		try {
			JSONObject reply = new JSONObject(responseString);
			int errorCode = reply.getInt("ErrorCode");
			if (errorCode != 0) {
				failed(errorCode);
			} else {
				succeed(reply);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failed(104);
		}
	}
}
