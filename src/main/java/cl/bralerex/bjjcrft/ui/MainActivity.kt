package cl.bralerex.bjjcrft.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import cl.bralerex.bjjcrft.ui.navigation.NavGraph
import cl.bralerex.bjjcrft.ui.theme.BjjCrftTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BjjCrftTheme {
                NavGraph()
            }
        }
    }
}
