package app.spam.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

/**
 * Card shown for an input that looks like a regex pattern. Wraps
 * [PatternSuggestionContent] in a Surface (1dp border, surface colour,
 * rectangle shape) with `padding(h=32dp)`.
 */
@Composable
internal fun PatternSuggestionCard(
    pattern: String,
    draft: MutableState<String?>,
    onCommit: (String, Boolean) -> Unit,
) {
    // Padding before border keeps the 32dp inset outside the 1dp border, matching the message card
    // surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .border(1.dp, ColorPalette.border, RectangleShape),
        shape = RectangleShape,
        color = ColorPalette.surface,
    ) {
        // The draft state is passed down so the header icon can clear it; commits go through
        // onCommit.
        PatternSuggestionContent(pattern, draft, onCommit)
    }
}
