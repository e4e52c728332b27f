/*
 * Receives the outcome of a score submission: success, or an error code.
 */
package cn.callevex.egamemanager;

public interface SubmitScoreCallback {
	void SubmitSucceed();

	void SubmitFailed(int errorCode);
}
