package cl.bralerex.bjjcrft.ui.login

/**
 * isLoggedIn turns true after a good login or when a stored user is found at start.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoggedIn: Boolean = false,
)
