// Stand-in for PlayHaven's dismiss type (obfuscated g): how the user closed the content.
package com.playhaven.android.view;

public enum g {
	BACK, CLOSE
}
