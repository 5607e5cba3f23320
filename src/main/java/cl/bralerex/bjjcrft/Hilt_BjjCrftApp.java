/*
 * The app-wide component is built lazily by ApplicationComponentManager from the supplier below,
 * with this application as its context module, and generatedComponent hands that component to
 * anyone holding the application. onCreate injects before calling super, and the injected flag
 * limits injection to a single pass.
 */
package cl.bralerex.bjjcrft;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Superclass of BjjCrftApp: it creates the singleton component and injects the app's fields before
 * Application.onCreate runs.
 */
public abstract class Hilt_BjjCrftApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBjjCrftApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BjjCrftApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag is set before the injector is called, so a second call returns without injecting
    // again, even one made while injection is still running.
    if (!injected) {
      injected = true;
      ((BjjCrftApp_GeneratedInjector) generatedComponent()).injectBjjCrftApp(UnsafeCasts.<BjjCrftApp>unsafeCast(this));
    }
  }
}
