package cl.bralerex.bjjcrft.di

import android.content.Context
import android.content.pm.PackageManager
import cl.bralerex.bjjcrft.sensor.MovesenseSensorManager
import cl.bralerex.bjjcrft.sensor.SensorManager
import cl.bralerex.bjjcrft.sensor.SimulatedSensorManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SensorModule {

    /** The real sensor where the device has Bluetooth LE, the simulator elsewhere. */
    @Provides
    @Singleton
    fun provideSensorManager(
        @ApplicationContext context: Context,
        movesense: Provider<MovesenseSensorManager>,
        simulated: Provider<SimulatedSensorManager>,
    ): SensorManager =
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            movesense.get()
        } else {
            simulated.get()
        }
}
