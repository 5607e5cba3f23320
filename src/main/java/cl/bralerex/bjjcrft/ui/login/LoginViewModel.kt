/*
 * Keeps the login form's state in one StateFlow and replaces it with copy() on each edit, check
 * and result, so the screen always sees a whole value. At creation it reads the repository's
 * logged-in flag once. login() trims the email, calls the repository, and turns the returned
 * Result into either isLoggedIn or an error message.
 */
package cl.bralerex.bjjcrft.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    init {
        // A user already stored goes straight on.
        viewModelScope.launch {
            // first() takes only the current value and stops collecting, so a later change to the
            // repository flag does not reach this state.
            if (authRepository.isLoggedIn.first()) {
                _uiState.value = _uiState.value.copy(isLoggedIn = true)
            }
        }
    }

    fun onEmailChange(email: String) {
        _uiState.value = _uiState.value.copy(email = email, errorMessage = null)
    }

    fun onPasswordChange(password: String) {
        _uiState.value = _uiState.value.copy(password = password, errorMessage = null)
    }

    fun login() {
        // Email and password are read before launching, so edits made while the call runs are not
        // sent.
        val state = _uiState.value
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            // isLoading is cleared on both paths so the button comes back; a failure with no
            // message falls back to the fixed Spanish text.
            authRepository.login(state.email.trim(), state.password)
                .onSuccess { _uiState.value = _uiState.value.copy(isLoading = false, isLoggedIn = true) }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "Error de autenticación",
                    )
                }
        }
    }
}
