package cl.bralerex.bjjcrft.ui

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import cl.bralerex.bjjcrft.envelope
import cl.bralerex.bjjcrft.startApiServer
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the real MainActivity under a Compose test rule against a MockWebServer on the configured
 * API address, walking the main user flows: a rejected login, login through the sensor screen,
 * history and sync, logout, and picking an athlete to reach the test screen. The dispatcher
 * answers by path, and only for login does it read the request body to accept or reject the
 * password. Every wait goes through waitForText, which advances the main looper's clock as it
 * polls so that delayed work in the view models gets to run.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Effects on the main looper, as on a device (logout navigates after DataStore resumes it).
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * The when branches are checked in order: the athlete list gets one athlete, any other
     * non-login path an empty success list, and only login requests have their body read for the
     * password.
     */
    private val server = startApiServer(ApplicationProvider.getApplicationContext()).apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/api/athletes" -> envelope("""{"status":"success","data":[{"id":1,"first_name":"Matías","last_name":"González"}],"total":1}""")
                request.path != "/api/login" -> envelope("""{"status":"success","data":[],"total":0}""")
                request.body.readUtf8().contains("\"password\":\"crft2024\"") -> envelope(
                    """{"status":"success","data":{"token":"t1","user_id":1,"first_name":"Carla","last_name":"Rojas","email":"coach@bjjcrft.cl","role":"coach"}}""",
                )
                else -> envelope("""{"status":"error","message":"Email o contraseña incorrectos"}""")
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /** Also runs the main looper's clock, on which the view models' delays wait. */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        // Each poll moves the looper clock 50 ms, up to the 10 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Fields are found by their label text; INGRESAR submits the form.
     */
    private fun logIn(password: String) {
        compose.onNodeWithText("Email").performTextInput("coach@bjjcrft.cl")
        compose.onNodeWithText("Contraseña").performTextInput(password)
        compose.onNodeWithText("INGRESAR").performClick()
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        logIn("mala")
        // The error shown is the server's own message, and the login button still exists, so no
        // navigation happened.
        waitForText("Email o contraseña incorrectos")
        compose.onNodeWithText("INGRESAR").assertExists()
    }

    @Test
    fun loginReachesTheSensorScreenAndLogoutReturnsAndClearsTheUser() {
        logIn("crft2024")
        waitForText("Conexión Sensor")

        // The real graph gives the simulator here (no Bluetooth LE under Robolectric).
        shadowOf(compose.activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        // With the permissions granted, searching lists the simulated device.
        compose.onNodeWithText("BUSCAR SENSORES").performClick()
        waitForText("Movesense (Simulado)")

        compose.onNodeWithContentDescription("Historial").performClick()
        waitForText("Historial de Sesiones")
        // Syncing from the history screen reports nothing pending, since this run stored no
        // sessions.
        compose.onNodeWithContentDescription("Sincronizar").performClick()
        waitForText("No hay sesiones pendientes")
        compose.onNodeWithContentDescription("Inicio").performClick()
        waitForText("Conexión Sensor")

        // Logging out returns to the login screen.
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        waitForText("INGRESAR")
        // No stored user: a new start stays on the login screen.
        compose.activityRule.scenario.recreate()
        waitForText("INGRESAR")
        // The sensor screen must not come back after recreating.
        compose.onNodeWithText("Conexión Sensor").assertDoesNotExist()
    }

    @Test
    fun aPickedAthleteOpensTheTestScreenThroughHiltsViewModelFactory() {
        logIn("crft2024")
        // After login the continue button leads to the athlete list served from /api/athletes.
        waitForText("CONTINUAR")
        compose.onNodeWithText("CONTINUAR").performClick()
        waitForText("Matías González")
        compose.onNodeWithText("Matías González").performClick()
        // The start button names the picked athlete by first name; START appears once the test
        // screen and its view model are up.
        compose.onNodeWithText("INICIAR TEST: Matías").performClick()
        waitForText("START")
    }
}
