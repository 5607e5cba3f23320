/*
 * Checks both sensor managers: SimulatedSensorManager driven through SensorViewModel on
 * Robolectric's main looper, and MovesenseSensorManager against Robolectric's Bluetooth shadows.
 * For the real manager the test plays the radio's part: it feeds scan results to the registered
 * scan callbacks, adds the heart-rate service to the shadow GATT, simulates the connection change
 * and delivers measurement payloads through onCharacteristicChanged. Scan, connect, streaming and
 * disconnect are checked in that order through connectionState, and the readings are read back
 * from the heartRate flow.
 */
package cl.bralerex.bjjcrft.sensor

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cl.bralerex.bjjcrft.ui.sensor.SensorViewModel
import cl.bralerex.bjjcrft.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SensorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun grantedPermissionsScanConnectAndStreamHeartRate() {
        val simulator = SimulatedSensorManager()
        val vm = SensorViewModel(simulator)
        // A granted result starts the simulated scan; waitUntil runs both the main looper and real
        // time because the simulator works on its own thread.
        vm.onPermissionsResult(true)
        waitUntil { vm.uiState.value.discoveredDevices.isNotEmpty() }
        // Three more seconds of looper time before single() means the list still holds exactly one
        // device while the scan keeps running.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val device = vm.uiState.value.discoveredDevices.single()
        assertEquals("Movesense (Simulado)", device.name)
        assertTrue(device.isSimulated)

        vm.connectToDevice(device)
        // Both streaming and a non-zero rate must be reached; the rate itself is only checked to
        // lie in 50..220.
        waitUntil { vm.uiState.value.connectionState == SensorConnectionState.STREAMING && vm.uiState.value.currentHr > 0 }
        assertEquals(device, vm.uiState.value.connectedDevice)
        assertTrue(vm.uiState.value.currentHr in 50..220)

        // Disconnecting returns to DISCONNECTED and resets the shown rate to 0.
        vm.disconnect()
        waitUntil { vm.uiState.value.connectionState == SensorConnectionState.DISCONNECTED }
        assertEquals(0, vm.uiState.value.currentHr)
    }

    @Test
    fun refusedPermissionsGiveTheMessageAndNoScan() {
        val simulator = SimulatedSensorManager()
        val vm = SensorViewModel(simulator)
        // A refusal sets an error message and leaves the simulator untouched: three seconds later
        // no device is listed and its state is still DISCONNECTED.
        vm.onPermissionsResult(false)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val state = vm.uiState.value
        assertTrue(state.errorMessage!!.contains("permisos"))
        assertTrue(state.discoveredDevices.isEmpty())
        assertEquals(SensorConnectionState.DISCONNECTED, simulator.connectionState.value)
    }

    @Test
    fun realSensorReportsOnlyMovesenseDevicesAndParsesHeartRateNotifications() = runBlocking {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val manager = MovesenseSensorManager(context)
        val found = mutableListOf<SensorDevice>()
        // Collected on Dispatchers.Main, so idling the main looper runs the scan setup and
        // delivers each emission.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { manager.startScan().collect { found.add(it) } }
        // Running the looper lets startScan register its callback and set SCANNING.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(SensorConnectionState.SCANNING, manager.connectionState.value)

        val movesense = adapter.getRemoteDevice("0C:8C:DC:00:00:01").also { shadowOf(it).setName("Movesense 174630000192") }
        val other = adapter.getRemoteDevice("0C:8C:DC:00:00:02").also { shadowOf(it).setName("Polar H10") }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Each registered callback gets both results; only the `movesense` device is emitted, with
        // the RSSI from its ScanResult (-58), and `other` is dropped.
        scanner.scanCallbacks.forEach { callback ->
            callback.onScanResult(0, ScanResult(other, null, -70, 0))
            callback.onScanResult(0, ScanResult(movesense, null, -58, 0))
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(SensorDevice("0C:8C:DC:00:00:01", "Movesense 174630000192", -58)), found)
        // Cancelling the collecting scope ends the flow, and the manager unregisters its scan
        // callback, so the shadow scanner has none left.
        scope.cancel()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(scanner.scanCallbacks.isEmpty())

        // The GATT side: the heart-rate service, connection, then notifications.
        val measurement = BluetoothGattCharacteristic(
            MovesenseSensorManager.HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0,
        ).apply {
            addDescriptor(BluetoothGattDescriptor(MovesenseSensorManager.CLIENT_CONFIG_DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE))
        }
        val service = BluetoothGattService(MovesenseSensorManager.HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            .apply { addCharacteristic(measurement) }
        // connect suspends until the connection is made, so it runs in its own coroutine while the
        // test drives the GATT callbacks.
        val connecting = CoroutineScope(Dispatchers.Main).launch {
            manager.connect(SensorDevice(movesense.address, "Movesense 174630000192"))
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The connect call opened exactly one GATT for this device.
        val gatt: BluetoothGatt = shadowOf(movesense).bluetoothGatts.single()
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(measurement)
        // The service and the notification permission are in place before the connection is
        // reported, so whatever the manager does on connect finds them.
        shadowOf(movesense).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // connect has returned and the state reads CONNECTED only after the simulated connection
        // change.
        assertTrue(connecting.isCompleted)
        assertEquals(SensorConnectionState.CONNECTED, manager.connectionState.value)

        // startStreaming sets STREAMING at once and writes ENABLE_NOTIFICATION_VALUE to the
        // descriptor.
        manager.startStreaming()
        assertEquals(SensorConnectionState.STREAMING, manager.connectionState.value)
        assertTrue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE.contentEquals(shadowOf(gatt).latestWrittenBytes))
        val callback = shadowOf(gatt).gattCallback
        // Flags 0x11: 16-bit rate (180) and RR intervals 1024/1024 s and 512/1024 s.
        callback.onCharacteristicChanged(gatt, measurement, byteArrayOf(0x11, 0xB4.toByte(), 0x00, 0x00, 0x04, 0x00, 0x02))
        // first() is called after the notification, so it returns the reading it produced; RR
        // values in 1/1024 s give 1024 → 1000 ms and 512 → 500 ms.
        val sixteenBit = manager.heartRate.first()
        assertEquals(180, sixteenBit.hrBpm)
        assertEquals(listOf(1000, 500), sixteenBit.rrIntervalsMs)
        // Flags 0x18: 8-bit rate, an energy field to skip, then one RR interval of 820/1024 s.
        callback.onCharacteristicChanged(gatt, measurement, byteArrayOf(0x18, 72, 0x10, 0x00, 0x34, 0x03))
        val eightBit = manager.heartRate.first()
        assertEquals(72, eightBit.hrBpm)
        assertEquals(listOf(801), eightBit.rrIntervalsMs)

        // disconnect sets DISCONNECTED at once and closes the GATT.
        manager.disconnect()
        assertEquals(SensorConnectionState.DISCONNECTED, manager.connectionState.value)
        assertTrue(shadowOf(gatt).isClosed)
    }
}
