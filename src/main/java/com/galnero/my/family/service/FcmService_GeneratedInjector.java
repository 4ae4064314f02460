package com.galnero.my.family.service;

/**
 * Hilt entry point for field injection into FcmService.
 */
public interface FcmService_GeneratedInjector {
  void injectFcmService(FcmService fcmService);
}
