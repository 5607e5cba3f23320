/*
 * Logs a user in through the remote API and keeps the returned session and profile in a
 * preferences DataStore, which feeds the login-state and display-name flows. login writes to the
 * store only when the response reports success and carries data. logout clears every preference in
 * the store. Both flows read that same store, so they change after either call.
 */
package cl.bralerex.bjjcrft.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import cl.bralerex.bjjcrft.data.remote.ApiService
import cl.bralerex.bjjcrft.data.remote.dto.LoginData
import cl.bralerex.bjjcrft.data.remote.dto.LoginRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AuthRepository @Inject constructor(
    private val apiService: ApiService,
    private val dataStore: DataStore<Preferences>,
) {
    companion object {
        val KEY_TOKEN = stringPreferencesKey("auth_token")
        val KEY_USER_ID = intPreferencesKey("user_id")
        val KEY_FIRST_NAME = stringPreferencesKey("user_first_name")
        val KEY_LAST_NAME = stringPreferencesKey("user_last_name")
        val KEY_EMAIL = stringPreferencesKey("user_email")
        val KEY_ROLE = stringPreferencesKey("user_role")
    }

    /**
     * A stored token of any value, even an empty one, counts as logged in.
     */
    val isLoggedIn: Flow<Boolean> = dataStore.data.map { prefs ->
        prefs[KEY_TOKEN] != null
    }

    val userName: Flow<String?> = dataStore.data.map { prefs ->
        val first = prefs[KEY_FIRST_NAME]
        val last = prefs[KEY_LAST_NAME]
        // With no first name the result is null, even if a last name is stored; "Ana" with no last
        // name gives "Ana " trimmed to "Ana".
        if (first != null) "$first ${last ?: ""}".trim() else null
    }

    suspend fun login(email: String, password: String): Result<LoginData> {
        return try {
            val response = apiService.login(LoginRequest(email, password))
            if (response.isSuccess && response.data != null) {
                saveUserData(response.data)
                Result.success(response.data)
            } else {
                // A failed response with no message gets this fixed fallback text.
                Result.failure(Exception(response.message ?: "Error de autenticación"))
            }
        } catch (e: Exception) {
            // Exceptions from the API call or the save are returned as a failed Result instead of
            // being thrown.
            Result.failure(e)
        }
    }

    suspend fun logout() {
        dataStore.edit { it.clear() }
    }

    private suspend fun saveUserData(data: LoginData) {
        // All six keys are written in one edit, so observers see them change together.
        dataStore.edit { prefs ->
            prefs[KEY_TOKEN] = data.token
            prefs[KEY_USER_ID] = data.userId
            prefs[KEY_FIRST_NAME] = data.firstName
            prefs[KEY_LAST_NAME] = data.lastName
            prefs[KEY_EMAIL] = data.email
            prefs[KEY_ROLE] = data.role
        }
    }
}
