/*
 * Main screen sync state; each change replaces it with a copy.
 */
package cl.bralerex.bjjcrft.ui.navigation

data class MainUiState(
    val isSyncing: Boolean = false,
    val hasPendingSync: Boolean = false,
    val syncMessage: String? = null,
)
