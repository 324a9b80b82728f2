package com.galbevio.eweybus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
