package com.pribero.ssy;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
