package com.galnero.my.family.service;

/**
 * Hilt entry point for field injection into LocationForegroundService.
 */
public interface LocationForegroundService_GeneratedInjector {
  void injectLocationForegroundService(LocationForegroundService locationForegroundService);
}
