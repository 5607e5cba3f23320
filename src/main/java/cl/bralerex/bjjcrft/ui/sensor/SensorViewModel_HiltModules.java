/*
 * Registers SensorViewModel in Hilt's view-model map through two Dagger modules keyed by its
 * class. BindsModule binds the injected SensorViewModel under that key as a ViewModel. KeyModule
 * contributes the same key to Hilt's key set with the value true, so both maps carry an entry for
 * this view model.
 */
package cl.bralerex.bjjcrft.ui.sensor;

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
public final class SensorViewModel_HiltModules {
  private SensorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SensorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SensorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SensorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
