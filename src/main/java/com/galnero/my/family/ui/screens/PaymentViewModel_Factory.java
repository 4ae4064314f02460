package com.galnero.my.family.ui.screens;

import dagger.internal.Factory;

/**
 * Factory with no dependencies, so one shared instance serves every request.
 */
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  @Override
  public PaymentViewModel get() {
    // Each call builds a fresh view model; nothing here caches the result.
    return newInstance();
  }

  public static PaymentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentViewModel newInstance() {
    return new PaymentViewModel();
  }

  /**
   * Holder class defers creating the shared factory until create() is first called.
   */
  private static final class InstanceHolder {
    private static final PaymentViewModel_Factory INSTANCE = new PaymentViewModel_Factory();
  }
}
