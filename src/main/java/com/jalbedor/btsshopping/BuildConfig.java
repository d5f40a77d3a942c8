package com.jalbedor.btsshopping;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
