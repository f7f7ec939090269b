/*
 * Decoration box for a text field that draws a hint behind the editable text while `textState` is
 * empty. It reads the state, so the hint appears or disappears on recomposition.
 */
package app.spam.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import theme.ColorPalette

@Composable
fun PlaceholderTextField(
    textState: MutableState<String>,
    innerTextField: @Composable () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
        // Only an empty string shows the hint; even a single space hides it.
        if (textState.value.length == 0) {
            Text(
                text = "e.g. loan, crypto, winner",
                color = ColorPalette.secondary,
                fontSize = 13.sp
            )
        }
        // The inner field is drawn last, so it sits over the hint, and it is called in every case
        // so the field always renders.
        innerTextField()
    }
}
