/*
 * Tracks manual sync and whether unsynced sessions are waiting, and publishes both through one
 * StateFlow of MainUiState. Each action launches in viewModelScope, reads the current state and
 * writes back a copy that changes only the fields it needs. The pending check runs once when the
 * ViewModel is built. A manual sync sets isSyncing, runs syncAll, shows a result or error message,
 * and clears that message three seconds later.
 */
package cl.bralerex.bjjcrft.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.data.local.dao.SessionDao
import cl.bralerex.bjjcrft.data.repository.AuthRepository
import cl.bralerex.bjjcrft.data.repository.SyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel para coordinar la sincronización global.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val syncRepository: SyncRepository,
    private val authRepository: AuthRepository,
    private val sessionDao: SessionDao,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    init {
        // Verificar si hay sesiones pendientes de sync al iniciar
        checkPendingSync()
    }

    fun checkPendingSync() {
        viewModelScope.launch {
            val unsynced = sessionDao.getUnsynced()
            // The flag is true when getUnsynced returns at least one session and false when it
            // returns an empty list.
            _uiState.value = _uiState.value.copy(hasPendingSync = unsynced.isNotEmpty())
        }
    }

    /**
     * Sync manual disparado por el usuario.
     */
    fun syncNow() {
        viewModelScope.launch {
            // Clearing syncMessage here removes any message left from an earlier sync before the
            // new result arrives.
            _uiState.value = _uiState.value.copy(isSyncing = true, syncMessage = null)
            Timber.d("Manual sync started")

            try {
                val synced = syncRepository.syncAll()
                // For example, synced = 2 gives "2 sesión(es) sincronizada(s)", and 0 gives the
                // no-pending text. hasPendingSync is cleared only on success, so a failed sync
                // keeps its earlier value.
                _uiState.value = _uiState.value.copy(
                    isSyncing = false,
                    hasPendingSync = false,
                    syncMessage = if (synced > 0) "$synced sesión(es) sincronizada(s)" else "No hay sesiones pendientes",
                )
                Timber.d("Manual sync completed: $synced sessions")
            } catch (e: Exception) {
                Timber.e(e, "Manual sync failed")
                _uiState.value = _uiState.value.copy(
                    isSyncing = false,
                    syncMessage = "Error: ${e.message}",
                )
            }

            // Limpiar mensaje de sync después de 3 segundos
            delay(3000)
            // This clear runs after both success and failure because the delay is outside the try
            // block.
            _uiState.value = _uiState.value.copy(syncMessage = null)
        }
    }

    suspend fun logout() {
        authRepository.logout()
    }
}
