/*
 * Navigation route strings. The helpers fill the placeholder patterns, so test(7) gives "test/7",
 * which matches TEST.
 */
package cl.bralerex.bjjcrft.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val PRE_TEST = "pretest"
    const val SENSOR = "sensor"
    const val HISTORY = "history"

    // Parameterized routes
    const val TEST = "test/{athleteId}"
    const val RESULTS = "results/{sessionUuid}"

    fun test(athleteId: Int) = "test/$athleteId"
    fun results(sessionUuid: String) = "results/$sessionUuid"
}
