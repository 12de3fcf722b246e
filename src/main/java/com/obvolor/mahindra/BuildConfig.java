package com.obvolor.mahindra;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
