package com.mellatra.plugin.client;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
