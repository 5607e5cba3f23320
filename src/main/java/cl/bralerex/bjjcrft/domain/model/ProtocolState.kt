package cl.bralerex.bjjcrft.domain.model

/**
 * value is the text stored in time series rows and read by the simulator.
 */
enum class ProtocolState(val value: String) {
    WORK("work"),
    REST("rest"),
    TRANSITION("transition"),
    RECOVERY("recovery"),
}
