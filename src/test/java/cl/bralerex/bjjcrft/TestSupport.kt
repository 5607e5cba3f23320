package cl.bralerex.bjjcrft

import android.content.Context
import android.os.Looper
import java.net.InetAddress
import java.net.URL
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** A mock API on the host and port of the app's api_base_url setting. */
fun startApiServer(context: Context): MockWebServer {
    val url = URL(context.getString(R.string.api_base_url))
    return MockWebServer().apply { start(InetAddress.getByName(url.host), url.port) }
}

fun envelope(body: String): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json").setBody(body)

/**
 * Runs the main looper (its clock too) and real time until the condition holds: the view models
 * run on the main looper, the simulator and Room on their own threads.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
