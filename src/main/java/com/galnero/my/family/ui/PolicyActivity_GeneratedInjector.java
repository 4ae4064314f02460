package com.galnero.my.family.ui;

/**
 * Hilt entry point for field injection into PolicyActivity.
 */
public interface PolicyActivity_GeneratedInjector {
  void injectPolicyActivity(PolicyActivity policyActivity);
}
