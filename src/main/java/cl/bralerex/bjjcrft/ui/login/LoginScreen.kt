/*
 * Draws the sign-in form and sends each edit and the button tap to LoginViewModel, which holds all
 * form state. The screen reads that state as a StateFlow and redraws on each new value. Leaving
 * the screen is driven by the state, not by the button: once isLoggedIn turns true, an effect
 * calls onLoginSuccess. The error text, the spinner shown in place of the button label and the
 * button's disabled state all come from that same state object.
 */
package cl.bralerex.bjjcrft.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // collectAsState turns the StateFlow into Compose state, so every copy() the view model
    // publishes causes a recomposition.
    val state by viewModel.uiState.collectAsState()

    // Keyed on isLoggedIn, the effect restarts only when that flag changes, so onLoginSuccess runs
    // once when it becomes true and not on each recomposition caused by typing.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn) onLoginSuccess()
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("BJJ-CRFT", color = BrandRed, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        Text("Iniciar sesión", color = White.copy(alpha = 0.7f), fontSize = 16.sp)
        Spacer(Modifier.height(32.dp))
        OutlinedTextField(
            value = state.email,
            onValueChange = viewModel::onEmailChange,
            label = { Text("Email") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = state.password,
            onValueChange = viewModel::onPasswordChange,
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        // The error block and its spacer exist only while errorMessage is non-null; the view model
        // clears it on any edit, so the message goes away as soon as the user types.
        state.errorMessage?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = BrandRed)
        }
        Spacer(Modifier.height(24.dp))
        // Disabled while loading, so a second tap can't launch a parallel login call.
        Button(
            onClick = viewModel::login,
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) {
            // The spinner takes the label's place inside the button, so the button keeps its 52 dp
            // height and position.
            if (state.isLoading) {
                CircularProgressIndicator(color = White, modifier = Modifier.size(24.dp))
            } else {
                Text("INGRESAR", fontWeight = FontWeight.Bold, color = White)
            }
        }
    }
}
