// Stand-in for PlayHaven's placement listener (obfuscated b).
package com.playhaven.android;

import android.os.Bundle;

import com.playhaven.android.view.g;

public interface b_2 {
	void contentLoaded(Placement placement);

	void contentFailed(Placement placement, f e);

	void contentDismissed(Placement placement, g dismissType, Bundle extras);
}
