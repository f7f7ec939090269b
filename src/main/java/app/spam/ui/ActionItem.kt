/*
 * Draws a full-width, 48dp rectangular button in a lazy list item; its enabled state and border
 * follow count, and PurgeButtonContent(count) supplies its label.
 */
package app.spam.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

@Composable
fun LazyItemScope.ActionItem(count: Int, onClick: () -> Unit) {
    // A count of zero or below disables the button, so onClick cannot fire; for example, count 0
    // gives the disabled colors and count 3 enables it.
    val isEnabled = count > 0
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = ColorPalette.container,
        contentColor = ColorPalette.accent,
        disabledContainerColor = ColorPalette.disabledContainer,
        disabledContentColor = ColorPalette.textMuted,
    )
    // This tests count > 0 again instead of reading isEnabled, so a positive count gives a
    // half-transparent accent edge.
    val border = BorderStroke(
        width = 1.dp,
        color = if (count > 0) ColorPalette.accent.copy(alpha = 0.5f) else ColorPalette.disabledBorder,
    )
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = isEnabled,
        shape = RectangleShape,
        colors = buttonColors,
        border = border,
    ) {
        // The value from PurgeButtonContent(count) is called with the button's RowScope to emit
        // the label.
        PurgeButtonContent(count)(this)
    }
}
