// Stand-in for Tapjoy's connect result notifier.
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
