/*
 * Registers TestExecutionViewModel with Hilt's view-model maps. KeyModule adds its class key to
 * the key set, and BindsModule maps the same key to the view model as a ViewModel.
 */
package cl.bralerex.bjjcrft.ui.test;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TestExecutionViewModel_HiltModules {
  private TestExecutionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TestExecutionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, not this value.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TestExecutionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TestExecutionViewModel vm);
  }
}
