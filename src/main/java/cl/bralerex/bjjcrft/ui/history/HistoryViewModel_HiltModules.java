/*
 * Registers HistoryViewModel with Hilt's ViewModel support through two modules. BindsModule maps
 * the class key to the ViewModel binding. KeyModule adds the same key to a key set, which marks
 * the class as injectable without building it.
 */
package cl.bralerex.bjjcrft.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, and true serves as a marker value.
      return true;
    }
  }
}
