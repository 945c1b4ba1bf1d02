package com.peldelia.emp.client.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
