/*
 * Draws a full-width, square-cornered button with a translucent primary-colour fill and a primary
 * border as a lazy-list item, calling onClick when pressed.
 */
package app.spam.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

@Composable
fun LazyItemScope.MarkAllReadItem(count: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = ColorPalette.primary.copy(alpha = 0.15f),
                contentColor = ColorPalette.primary
            ),
            border = BorderStroke(1.dp, ColorPalette.primary.copy(alpha = 0.4f))
        ) {
            // MarkAllReadButtonContent(count) yields a function that is applied to the Button's
            // RowScope, so the label it draws is laid out as the button's row content.
            MarkAllReadButtonContent(count)(this)
        }
    }
}
