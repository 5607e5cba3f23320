/*
 * Adds a bearer token to outgoing OkHttp requests, reading it from the auth_token entry of the
 * Preferences DataStore on every call, so a newly saved or cleared token takes effect on the next
 * request.
 */
package cl.bralerex.bjjcrft.data.remote

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Any path ending in /api/login passes through without reading the store.
        if (request.url.encodedPath.endsWith("/api/login")) {
            return chain.proceed(request)
        }

        // intercept is synchronous, so runBlocking holds this OkHttp thread until first() yields
        // the store's current value.
        val token = runBlocking {
            dataStore.data.map { it[stringPreferencesKey("auth_token")] }.first()
        }

        // With no stored token the request goes out with no Authorization header.
        val authenticatedRequest = if (token != null) {
            request.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            request
        }

        return chain.proceed(authenticatedRequest)
    }
}
