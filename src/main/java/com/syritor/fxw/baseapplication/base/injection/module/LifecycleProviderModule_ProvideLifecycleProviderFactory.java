/*
 * Exposes LifecycleProviderModule's provide method as a Dagger Factory; both the instance get and
 * the static proxy pass through one null check on the module's result.
 */
package com.syritor.fxw.baseapplication.base.injection.module;

import com.trello.rxlifecycle.LifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleProviderModule_ProvideLifecycleProviderFactory
    implements Factory<LifecycleProvider> {
  private final LifecycleProviderModule module;

  public LifecycleProviderModule_ProvideLifecycleProviderFactory(LifecycleProviderModule module) {
    this.module = module;
  }

  @Override
  public LifecycleProvider get() {
    return proxyProvideLifecycleProvider(module);
  }

  public static LifecycleProviderModule_ProvideLifecycleProviderFactory create(
      LifecycleProviderModule module) {
    return new LifecycleProviderModule_ProvideLifecycleProviderFactory(module);
  }

  /**
   * DaggerActivityComponent calls this static entry directly and creates no factory; a null from
   * the module raises NullPointerException with the message below.
   */
  public static LifecycleProvider proxyProvideLifecycleProvider(LifecycleProviderModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLifecycleProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
