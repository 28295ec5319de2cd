// Stand-in for AdColony's ad listener (obfuscated co).
package com.jirbo.adcolony;

public interface co {
	void onAdColonyAdAttemptFinished(cm ad);

	void onAdColonyAdStarted(cm ad);
}
