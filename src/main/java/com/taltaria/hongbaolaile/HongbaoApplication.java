/*
 * Runs once per process before any component. It points PrefsUtil at the default shared
 * preferences and gives GlobalParams a fresh empty sorted map.
 */
package com.taltaria.hongbaolaile;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.TreeMap;

import unnamed.GlobalParams;
import unnamed.PrefsUtil;

/**
 * Sets what the rest of the app reads before any screen or service runs.
 */
public class HongbaoApplication extends Application {

  @Override public void onCreate() {
    super.onCreate();
    // The settings screens write the default preferences, and the service reads them through
    // PrefsUtil, so both go to the same file.
    PrefsUtil.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // A new, empty map on every process start, so nothing in it outlives the process.
    GlobalParams.params = new TreeMap<>();
  }
}
