/*
 * Sensor connection stages, from disconnected through streaming, plus an error state.
 */
package cl.bralerex.bjjcrft.sensor

enum class SensorConnectionState { DISCONNECTED, SCANNING, CONNECTING, CONNECTED, STREAMING, ERROR }
