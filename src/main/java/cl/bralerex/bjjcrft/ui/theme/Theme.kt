/*
 * Wraps content in MaterialTheme with one fixed dark colour scheme, so Material components inside
 * take their colours from the brand palette unless they are given colours directly.
 */
package cl.bralerex.bjjcrft.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Only these roles are set, and every other role keeps darkColorScheme's default; every on-colour
 * is white.
 */
private val BjjCrftColors = darkColorScheme(
    primary = BrandRed,
    onPrimary = White,
    secondary = BrandAccent,
    onSecondary = White,
    background = BrandDarkBlue,
    onBackground = White,
    surface = BrandDarkBlue,
    onSurface = White,
    surfaceVariant = BrandAccent,
    onSurfaceVariant = White,
)

/** The app's dark theme in the brand colours. */
@Composable
fun BjjCrftTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = BjjCrftColors, content = content)
}
