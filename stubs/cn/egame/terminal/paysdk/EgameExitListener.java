// Stand-in for the eGame pay SDK's exit listener (billing service, not available here).
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
