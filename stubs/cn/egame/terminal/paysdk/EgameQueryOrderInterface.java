// Stand-in for the eGame pay SDK's monthly-order query callback (billing service, not available here).
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgameQueryOrderInterface {
	void callBack(Map<String, String> params, int result);
}
