/*
 * Assembles the activity-level dependency graph: a Builder collects an ActivityModule, a
 * LifecycleProviderModule and the AppComponent, checks that all three are present, and then
 * creates the component. The Activity comes from ActivityModule through a provider that caches the
 * first result. The Context is read from the AppComponent on each call. The LifecycleProvider is
 * fetched from its module each time, without caching.
 */
package com.syritor.fxw.baseapplication.base.injection.component;

import android.app.Activity;
import android.content.Context;

import com.syritor.fxw.baseapplication.base.injection.module.ActivityModule;
import com.syritor.fxw.baseapplication.base.injection.module.ActivityModule_ProvideActivityFactory;
import com.syritor.fxw.baseapplication.base.injection.module.LifecycleProviderModule;
import com.syritor.fxw.baseapplication.base.injection.module.LifecycleProviderModule_ProvideLifecycleProviderFactory;
import com.trello.rxlifecycle.LifecycleProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent
        implements ActivityComponent {
    /**
     * Wrapped in DoubleCheck, so the module's provide method runs once and later calls to
     * activity() return that same Activity.
     */
    private Provider<Activity> provideActivityProvider;

    /**
     * Source of the Context; the component forwards to it rather than holding its own copy.
     */
    private final AppComponent appComponent;

    private final LifecycleProviderModule lifecycleProviderModule;

    private DaggerActivityComponent(
            ActivityModule activityModuleParam,
            LifecycleProviderModule lifecycleProviderModuleParam,
            AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        this.lifecycleProviderModule = lifecycleProviderModuleParam;
        initialize(activityModuleParam, lifecycleProviderModuleParam, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(
            final ActivityModule activityModuleParam,
            final LifecycleProviderModule lifecycleProviderModuleParam,
            final AppComponent appComponentParam) {
        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    }

    @Override
    public Activity activity() {
        return provideActivityProvider.get();
    }

    @Override
    public Context context() {
        // Throws NullPointerException with this message if the AppComponent yields a null Context.
        return Preconditions.checkNotNull(
                appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public LifecycleProvider lifecycleProvider() {
        // Nothing is cached here: each call asks the module again, which returns the instance it
        // was built with, or throws if that is null.
        return LifecycleProviderModule_ProvideLifecycleProviderFactory.proxyProvideLifecycleProvider(
                lifecycleProviderModule);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private LifecycleProviderModule lifecycleProviderModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            // Each setter rejects null right away, so a null argument fails here rather than in
            // build.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder lifecycleProviderModule(LifecycleProviderModule lifecycleProviderModule) {
            this.lifecycleProviderModule = Preconditions.checkNotNull(lifecycleProviderModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The checks run in field order, so when several modules are missing the message names
         * ActivityModule first.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (lifecycleProviderModule == null) {
                throw new IllegalStateException(LifecycleProviderModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(activityModule, lifecycleProviderModule, appComponent);
        }
    }
}
