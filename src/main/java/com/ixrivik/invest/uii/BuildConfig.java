package com.ixrivik.invest.uii;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
