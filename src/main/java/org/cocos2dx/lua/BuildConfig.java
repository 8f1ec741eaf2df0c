package org.cocos2dx.lua;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
