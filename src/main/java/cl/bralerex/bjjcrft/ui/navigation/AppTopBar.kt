/*
 * Draws the shared top bar: a title plus four action icons whose taps go straight to the caller's
 * lambdas, so the bar keeps no state of its own. The sync icon has three looks chosen from two
 * flags: a spinner while isSyncing, otherwise the sync icon with a red badge when hasPending is
 * true, and a bare icon when it is not. Each icon carries a Spanish content description for screen
 * readers.
 */
package cl.bralerex.bjjcrft.ui.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cl.bralerex.bjjcrft.ui.theme.BrandDarkBlue
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

/**
 * TopAppBar is an experimental Material 3 API, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    isSyncing: Boolean,
    hasPending: Boolean,
    onHome: () -> Unit,
    onHistory: () -> Unit,
    onSync: () -> Unit,
    onLogout: () -> Unit,
) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = BrandDarkBlue,
            titleContentColor = White,
            actionIconContentColor = White,
        ),
        actions = {
            IconButton(onClick = onHome) { Icon(Icons.Filled.Home, contentDescription = "Inicio") }
            IconButton(onClick = onHistory) { Icon(Icons.Filled.History, contentDescription = "Historial") }
            // A second tap while syncing does nothing; the progress mark stands for the icon.
            IconButton(onClick = onSync, enabled = !isSyncing) {
                // A progress indicator has no content description of its own, so semantics adds
                // one and the syncing state stays audible to screen readers.
                if (isSyncing) {
                    CircularProgressIndicator(
                        color = White,
                        strokeWidth = 2.dp,
                        modifier = Modifier.size(22.dp).semantics { contentDescription = "Sincronizando" },
                    )
                } else {
                    // isSyncing wins over hasPending: while syncing, no badge is shown even if
                    // sessions are pending.
                    BadgedBox(badge = {
                        if (hasPending) {
                            // A Badge with no content draws as a small dot; its description lets
                            // screen readers announce that sessions are pending.
                            Badge(
                                containerColor = BrandRed,
                                modifier = Modifier.semantics { contentDescription = "Sesiones pendientes" },
                            )
                        }
                    }) {
                        Icon(Icons.Filled.Sync, contentDescription = "Sincronizar")
                    }
                }
            }
            IconButton(onClick = onLogout) {
                Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Cerrar sesión")
            }
        },
    )
}
