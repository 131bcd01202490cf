package com.lantevik.assassin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
