package cl.bralerex.bjjcrft.ui.theme

import androidx.compose.ui.graphics.Color

val BrandRed = Color(0xFFD32F2F)
val BrandDarkBlue = Color(0xFF0D1B2A)
val BrandAccent = Color(0xFF1B3A5C)
val White = Color(0xFFFFFFFF)

// One colour per protocol state, told apart on the state bar.
val StateWork = Color(0xFF2E7D32)
val StateRest = Color(0xFF1565C0)
val StateTransition = Color(0xFFEF6C00)
val StateRecovery = Color(0xFF6A1B9A)
