package cl.bralerex.bjjcrft

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import cl.bralerex.bjjcrft.ui.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Starts the app under Robolectric, its host here: MainActivity with BjjCrftApp from the manifest
 * and Hilt's real graph, talking to the API at api_base_url (the stand-in server in stubs/). It
 * saves a PNG of the screen it shows in target/screens/start.png. Not part of the test run; see
 * the README for the command.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @Test
    fun start() {
        // The protocol's sound as the MediaPlayer shadow serves it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_200_000, 0) }
        compose.waitForIdle()
        val screen = File("target/screens/start.png").apply { parentFile!!.mkdirs() }
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${screen.absolutePath}")
    }
}
