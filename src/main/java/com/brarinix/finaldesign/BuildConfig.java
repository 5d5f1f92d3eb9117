package com.brarinix.finaldesign;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
