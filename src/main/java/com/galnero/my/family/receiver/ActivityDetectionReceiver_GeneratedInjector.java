package com.galnero.my.family.receiver;

/**
 * Hilt entry point that performs field injection on an ActivityDetectionReceiver.
 */
public interface ActivityDetectionReceiver_GeneratedInjector {
  void injectActivityDetectionReceiver(ActivityDetectionReceiver activityDetectionReceiver);
}
