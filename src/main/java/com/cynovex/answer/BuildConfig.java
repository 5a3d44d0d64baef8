package com.cynovex.answer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
