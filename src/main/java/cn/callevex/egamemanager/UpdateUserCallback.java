/*
 * Receives the outcome of a user update: the updated UserInfo, or an error code.
 */
package cn.callevex.egamemanager;

public interface UpdateUserCallback {
	void UpdateSucceed(UserInfo userInfo);

	void UpdateFailed(int errorCode);
}
