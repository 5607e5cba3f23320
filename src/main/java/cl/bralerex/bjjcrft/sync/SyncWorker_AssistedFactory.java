/*
 * Lets Hilt's WorkManager support build SyncWorker instances while supplying the worker's runtime
 * arguments.
 */
package cl.bralerex.bjjcrft.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
