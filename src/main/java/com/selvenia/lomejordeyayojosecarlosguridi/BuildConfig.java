package com.selvenia.lomejordeyayojosecarlosguridi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
