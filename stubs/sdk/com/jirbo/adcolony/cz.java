// Stand-in for AdColony's rewarded video ad (obfuscated cz) for one zone; plays in memory.
package com.jirbo.adcolony;

public class cz extends cm {
	private final String zone;
	private co listener;

	public cz(String zone) {
		this.zone = zone;
	}

	public void a(co l) {
		listener = l;
	}

	// Pre- and post-video popups: the stand-in shows none, as the code switches both off.
	public void c(boolean show) {
	}

	public void d(boolean show) {
	}

	// Ready when the zone was configured and the network has a reward for it.
	public boolean a() {
		return ck.zones.contains(zone) && ck.rewards.containsKey(zone);
	}

	public int f() {
		return a() ? ck.rewards.get(zone) : 0;
	}

	// Plays the video to its end; a zone that is not ready only finishes the attempt.
	public void i() {
		if (a()) {
			listener.onAdColonyAdStarted(this);
			ck.rewardListener.onAdColonyV4VCReward(new db(true, f()));
		}
		listener.onAdColonyAdAttemptFinished(this);
	}
}
