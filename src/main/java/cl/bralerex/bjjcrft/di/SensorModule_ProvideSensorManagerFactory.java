package cl.bralerex.bjjcrft.di;

import android.content.Context;

import cl.bralerex.bjjcrft.sensor.MovesenseSensorManager;
import cl.bralerex.bjjcrft.sensor.SensorManager;
import cl.bralerex.bjjcrft.sensor.SimulatedSensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SensorModule_ProvideSensorManagerFactory implements Factory<SensorManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MovesenseSensorManager> movesenseProvider;

  private final Provider<SimulatedSensorManager> simulatedProvider;

  public SensorModule_ProvideSensorManagerFactory(Provider<Context> contextProvider, Provider<MovesenseSensorManager> movesenseProvider, Provider<SimulatedSensorManager> simulatedProvider) {
    this.contextProvider = contextProvider;
    this.movesenseProvider = movesenseProvider;
    this.simulatedProvider = simulatedProvider;
  }

  @Override
  public SensorManager get() {
    return provideSensorManager(contextProvider.get(), movesenseProvider, simulatedProvider);
  }

  public static SensorModule_ProvideSensorManagerFactory create(Provider<Context> contextProvider, Provider<MovesenseSensorManager> movesenseProvider, Provider<SimulatedSensorManager> simulatedProvider) {
    return new SensorModule_ProvideSensorManagerFactory(contextProvider, movesenseProvider, simulatedProvider);
  }

  public static SensorManager provideSensorManager(Context context, Provider<MovesenseSensorManager> movesense, Provider<SimulatedSensorManager> simulated) {
    return Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSensorManager(context, movesense, simulated));
  }
}
