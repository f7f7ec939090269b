/*
 * Wraps `BlockingToggleRow` as a lazy-list item in a full-width, square-cornered Surface with a 1
 * dp outline. `enabled` and `onToggle` pass straight through, so the toggle state stays with the
 * caller.
 */
package app.spam.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

@Composable
fun LazyItemScope.FilterItemSurface(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // The border uses the same RectangleShape as the Surface, so the outline follows its edges.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, ColorPalette.outline, RectangleShape),
        shape = RectangleShape,
        color = ColorPalette.background
    ) {
        BlockingToggleRow(
            enabled = enabled,
            onToggle = onToggle
        )
    }
}
