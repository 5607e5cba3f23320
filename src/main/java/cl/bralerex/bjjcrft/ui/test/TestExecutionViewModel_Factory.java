/*
 * Builds TestExecutionViewModel instances for Dagger. The constructor stores one Provider per
 * dependency, and get() takes a value from each one and passes them all to newInstance, which
 * calls the view model constructor. create builds the factory from the same providers, and
 * newInstance also lets callers pass the dependencies directly without any providers.
 */
package cl.bralerex.bjjcrft.ui.test;

import androidx.lifecycle.SavedStateHandle;

import cl.bralerex.bjjcrft.audio.ProtocolAudioPlayer;
import cl.bralerex.bjjcrft.data.repository.SessionRepository;
import cl.bralerex.bjjcrft.sensor.SensorManager;
import cl.bralerex.bjjcrft.sync.SyncScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestExecutionViewModel_Factory implements Factory<TestExecutionViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SensorManager> sensorManagerProvider;

  private final Provider<ProtocolAudioPlayer> audioPlayerProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  public TestExecutionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SensorManager> sensorManagerProvider,
      Provider<ProtocolAudioPlayer> audioPlayerProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sensorManagerProvider = sensorManagerProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public TestExecutionViewModel get() {
    // Each provider is queried again on every get() call, in constructor-parameter order. Whether
    // that returns a shared or a fresh object depends on how each dependency is bound, because
    // get() caches nothing itself.
    return newInstance(savedStateHandleProvider.get(), sensorManagerProvider.get(), audioPlayerProvider.get(), sessionRepositoryProvider.get(), syncSchedulerProvider.get());
  }

  /**
   * Same as calling the constructor: nothing is cached, so each call returns a new factory.
   */
  public static TestExecutionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SensorManager> sensorManagerProvider,
      Provider<ProtocolAudioPlayer> audioPlayerProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new TestExecutionViewModel_Factory(savedStateHandleProvider, sensorManagerProvider, audioPlayerProvider, sessionRepositoryProvider, syncSchedulerProvider);
  }

  /**
   * The argument order must match the TestExecutionViewModel constructor, since get() builds the
   * view model only through this method.
   */
  public static TestExecutionViewModel newInstance(SavedStateHandle savedStateHandle,
      SensorManager sensorManager, ProtocolAudioPlayer audioPlayer,
      SessionRepository sessionRepository, SyncScheduler syncScheduler) {
    return new TestExecutionViewModel(savedStateHandle, sensorManager, audioPlayer, sessionRepository, syncScheduler);
  }
}
