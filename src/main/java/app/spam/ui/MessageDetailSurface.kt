package app.spam.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import linkify.MessageCategory
import data.Message
import theme.ColorPalette

/**
 * Bordered panel (1dp border, horizontal padding 32dp, rectangle shape)
 * that holds the message card content.
 */
@Composable
internal fun MessageDetailSurface(
    maxHeight: Float,
    otpCode: String?,
    onClose: () -> Unit,
    message: Message,
    category: MessageCategory,
    formattedTime: String,
    onDelete: () -> Unit,
    context: Context,
) {
    // Padding comes before border, so the 1dp border is drawn inside the 32dp side inset rather
    // than at the screen edge.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .border(1.dp, ColorPalette.border, RectangleShape),
        shape = RectangleShape,
        color = ColorPalette.surface,
    ) {
        // Arguments are passed by position, so their order must track LogEntryContent's
        // parameter list exactly.
        LogEntryContent(maxHeight, otpCode, onClose, message, category, formattedTime, onDelete, context)
    }
}
