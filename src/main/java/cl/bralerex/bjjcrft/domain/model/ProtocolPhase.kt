package cl.bralerex.bjjcrft.domain.model

/**
 * IDLE before start, RUNNING through the timeline, RECOVERY after a stop or completion, FINISHED
 * once recovery ends or is skipped.
 */
enum class ProtocolPhase { IDLE, RUNNING, RECOVERY, FINISHED }
