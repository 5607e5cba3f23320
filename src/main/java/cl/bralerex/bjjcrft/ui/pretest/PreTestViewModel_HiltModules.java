/*
 * Registers PreTestViewModel in Hilt's view-model map through two Dagger modules keyed by its
 * class. BindsModule binds the injected PreTestViewModel under that key as a ViewModel. KeyModule
 * contributes the same key to Hilt's key set with the value true, so both maps carry an entry for
 * this view model.
 */
package cl.bralerex.bjjcrft.ui.pretest;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreTestViewModel_HiltModules {
  private PreTestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PreTestViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PreTestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PreTestViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
