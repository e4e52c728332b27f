/*
 * Receives the outcome of a user registration: a UserInfo, or an error code.
 */
package cn.callevex.egamemanager;

public interface RegistryUserCallback {
	void RegistrySucceed(UserInfo userInfo);

	void RegistryFailed(int errorCode);
}
