/*
 * Receives the outcome of the SDK's init: success, or an error code.
 */
package cn.callevex.egamemanager;

public interface SDKInitCallback {
	void InitSucceed();

	void InitFailed(int errorCode);
}
