/*
 * Sets a presenter's injected fields from two providers: injectMembers pulls one value from each
 * and writes it through the static helpers, which other code can also call with values it already
 * has.
 */
package com.syritor.fxw.baseapplication.base.presenter;

import android.content.Context;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;
import com.trello.rxlifecycle.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<T extends BaseView>
    implements MembersInjector<BasePresenter<T>> {
  private final Provider<Context> contextProvider;

  private final Provider<LifecycleProvider> lifecycleProvider;

  public BasePresenter_MembersInjector(
      Provider<Context> contextProvider, Provider<LifecycleProvider> lifecycleProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  public static <T extends BaseView> MembersInjector<BasePresenter<T>> create(
      Provider<Context> contextProvider, Provider<LifecycleProvider> lifecycleProvider) {
    return new BasePresenter_MembersInjector<T>(contextProvider, lifecycleProvider);
  }

  @Override
  public void injectMembers(BasePresenter<T> instance) {
    // Context is set before lifecycleProvider; each call to injectMembers asks the providers
    // again, so an unscoped provider may hand a different object to each presenter.
    injectContext(instance, contextProvider.get());
    injectLifecycleProvider(instance, lifecycleProvider.get());
  }

  /**
   * Plain field write with no null check; whatever the provider returned is stored as it is.
   */
  public static <T extends BaseView> void injectContext(
      BasePresenter<T> instance, Context context) {
    instance.context = context;
  }

  public static <T extends BaseView> void injectLifecycleProvider(
      BasePresenter<T> instance, LifecycleProvider lifecycleProvider) {
    instance.lifecycleProvider = lifecycleProvider;
  }
}
