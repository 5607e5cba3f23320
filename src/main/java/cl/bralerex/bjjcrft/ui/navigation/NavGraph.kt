/*
 * Hosts every screen in one NavHost inside a Scaffold, where the top bar and the snackbar are
 * driven by MainViewModel's uiState. The current back-stack route decides whether the top bar
 * appears and what title it shows, and every route change asks the model to check for pending
 * sync. Screens only raise callbacks, and this graph decides where to go and which entries to pop.
 * After login, the sensor screen acts as the root that the home, history and new-test actions
 * return to.
 */
package cl.bralerex.bjjcrft.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import cl.bralerex.bjjcrft.ui.history.HistoryScreen
import cl.bralerex.bjjcrft.ui.login.LoginScreen
import cl.bralerex.bjjcrft.ui.pretest.PreTestScreen
import cl.bralerex.bjjcrft.ui.results.ResultsScreen
import cl.bralerex.bjjcrft.ui.sensor.SensorScreen
import cl.bralerex.bjjcrft.ui.test.TestExecutionScreen
import kotlinx.coroutines.launch

// Routes: login → sensor → pretest → test/{athleteId} → results/{sessionUuid} → history

private val screensWithTopBar = setOf("sensor", "pretest", "history")

/**
 * The route is the destination's pattern, such as "results/{sessionUuid}", not the filled-in path,
 * so startsWith matches any session. A null route, "login" and "test/{athleteId}" all fall through
 * to the default title.
 */
private fun screenTitle(route: String?): String = when {
    route == "sensor"                    -> "Conexión Sensor"
    route == "pretest"                   -> "Configurar Test"
    route == "history"                   -> "Historial"
    route != null && route.startsWith("results/") -> "Resultados"
    else                                 -> "BJJ-CRFT"
}

@Composable
fun NavGraph(
    controller: NavHostController = rememberNavController(),
    model: MainViewModel = hiltViewModel()
) {
    // Both values are read as Compose state, so a new uiState or a navigation event recomposes the
    // top bar.
    val state by model.uiState.collectAsState()
    val entry by controller.currentBackStackEntryAsState()
    val route = entry?.destination?.route

    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the message, so each distinct non-null message shows one snackbar. When a new
    // message arrives, the previous effect, and the snackbar it is still waiting on, is cancelled.
    LaunchedEffect(state.syncMessage) {
        state.syncMessage?.let { snackbarHostState.showSnackbar(it) }
    }

    // Runs on first composition and again on every route change, so the pending-sync flag is
    // refreshed as the user moves between screens.
    LaunchedEffect(route) {
        model.checkPendingSync()
    }

    // Show TopBar on all post-login screens including results/{uuid}
    val showTopBar = route in screensWithTopBar || (route?.startsWith("results/") == true)

    // The Scaffold's padding is passed to NavHost so screen content starts below the top bar.
    Scaffold(
        topBar = {
            if (showTopBar) {
                // Home pops sensor inclusively and pushes a fresh one, leaving a single sensor
                // entry. History pops back to sensor but keeps it.
                AppTopBar(
                    title      = screenTitle(route),
                    isSyncing  = state.isSyncing,
                    hasPending = state.hasPendingSync,
                    onHome     = { controller.navigate("sensor") { popUpTo("sensor") { inclusive = true } } },
                    onHistory  = { controller.navigate("history") { popUpTo("sensor") } },
                    onSync     = { model.syncNow() },
                    onLogout   = {
                        coroutineScope.launch {
                            // Navigation to login starts only after logout returns. popUpTo(0)
                            // with inclusive removes the earlier entries, so Back cannot reach a
                            // signed-in screen.
                            model.logout()
                            controller.navigate("login") { popUpTo(0) { inclusive = true } }
                        }
                    }
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        NavHost(
            navController    = controller,
            startDestination = "login",
            modifier         = Modifier.padding(padding)
        ) {
            // Popping login on success means Back from sensor leaves the app instead of showing
            // login again.
            composable("login") {
                LoginScreen(
                    onLoginSuccess = {
                        controller.navigate("sensor") { popUpTo("login") { inclusive = true } }
                    }
                )
            }
            composable("sensor") {
                SensorScreen(
                    onNavNext = { controller.navigate("pretest") }
                )
            }
            // The selected athlete id becomes a path segment built by Routes.test.
            composable("pretest") {
                PreTestScreen(
                    onNavigateToTest = { athleteId ->
                        controller.navigate(Routes.test(athleteId))
                    }
                )
            }
            // The athleteId segment is parsed as an Int, so Routes.test must produce a numeric
            // segment for this pattern to match.
            composable(
                "test/{athleteId}",
                arguments = listOf(navArgument("athleteId") { type = NavType.IntType })
            ) {
                // With a stack of sensor, pretest and test, popping pretest inclusively leaves
                // sensor and then results. Back from results therefore returns to sensor, not to
                // the finished test.
                TestExecutionScreen(
                    onTestFinished = { sessionUuid ->
                        model.checkPendingSync()
                        controller.navigate(Routes.results(sessionUuid)) {
                            popUpTo("pretest") { inclusive = true }
                        }
                    }
                )
            }
            composable(
                "results/{sessionUuid}",
                arguments = listOf(navArgument("sessionUuid") { type = NavType.StringType })
            ) {
                // Both actions pop to sensor, so sensor stays the root and the stack does not
                // grow.
                ResultsScreen(
                    onNavigateToHistory = { controller.navigate("history") { popUpTo("sensor") } },
                    onNewTest           = { controller.navigate("pretest") { popUpTo("sensor") } }
                )
            }
            // Opening a session pushes results on top of history without popping, so Back returns
            // to the list.
            composable("history") {
                HistoryScreen(
                    onSessionClick = { sessionUuid -> controller.navigate(Routes.results(sessionUuid)) },
                    onNewTest       = { controller.navigate("pretest") { popUpTo("sensor") } }
                )
            }
        }
    }
}
