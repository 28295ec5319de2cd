// Stand-in for Facebook SDK 3.x Settings: app installs published, kept in memory.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class Settings {
    public static final Set<String> installs = new HashSet<>();

    public static void publishInstallAsync(Context context, String applicationId) {
        installs.add(applicationId);
    }
}
