// Stand-in for the BWC module's init callback (outside code, not available here).
package com.use.bwc;

public interface BwcInitCallback {
	void initOperator(String type);
}
