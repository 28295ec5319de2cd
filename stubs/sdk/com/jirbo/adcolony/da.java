// Stand-in for AdColony's V4VC reward listener (obfuscated da).
package com.jirbo.adcolony;

public interface da {
	void onAdColonyV4VCReward(db reward);
}
