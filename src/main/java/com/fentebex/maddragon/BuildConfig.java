package com.fentebex.maddragon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
