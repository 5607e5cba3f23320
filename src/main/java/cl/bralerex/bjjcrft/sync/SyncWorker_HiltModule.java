/*
 * Adds SyncWorker's assisted factory to a multibound map keyed by the worker's fully qualified
 * class name. A worker factory can then find the creator for a requested worker class by that
 * name.
 */
package cl.bralerex.bjjcrft.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("cl.bralerex.bjjcrft.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
