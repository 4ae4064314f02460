package com.galnero.my.family.ui;

/**
 * Hilt entry point for field injection into MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
