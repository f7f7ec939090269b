/*
 * Builds a compact badge for a UiMessageGroup: a count of its subMessages followed by an arrow
 * glyph chosen by the expanded flag the caller passes in. Both values come from constructor fields
 * and are read during each composition, so a new instance is needed when the group or its expanded
 * state changes.
 */
package app.spam.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ColorPalette

// Shows how many messages a group holds, with an arrow for its expanded state.
class MessageCountLabel(
    private val summary: UiMessageGroup,
    private val expanded: Boolean,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A group with 3 sub-messages shows +3 MSGS and a group with 1 shows +1 MSG. A count
            // of 0 also takes the plural form.
            val count = summary.subMessages.size
            val unit = if (count == 1) "MSG" else "MSGS"

            Text(
                text = "+$count $unit",
                color = ColorPalette.accent,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )

            Text(
                text = if (expanded) "\u25B2" else "\u25BC",
                color = ColorPalette.accent,
                fontSize = 8.sp,
            )
        }
    }
}
