package cl.bralerex.bjjcrft.domain.model

/**
 * value is the text stored in the session's stop_reason and sent to the API.
 */
enum class StopReason(val value: String) {
    COMPLETED("completed"),
    STOPPED("stopped"),
}
