/*
 * Renders the feed-preferences card: a monospace header, then a row holding a label, a caption
 * that depends on showSpamInFeed, and a switch. The class keeps no state of its own. It shows the
 * value it was built with and reports each flip through onToggle. The switch therefore only moves
 * when the caller builds a new instance with the changed value, for example after onToggle updates
 * state that is read during recomposition.
 */
package app.spam.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ColorPalette

class FeedPreferencesContent(
    val showSpamInFeed: Boolean,
    val onToggle: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "// FEED PREFERENCES",
                color = ColorPalette.headerText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.sp
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1F) gives the text column all the width left after the spacer and the
                // switch, so a long caption wraps instead of pushing the switch off the row.
                Column(
                    modifier = Modifier.weight(1F),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = "SHOW SPAM IN FEED",
                        color = ColorPalette.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp
                    )
                    // The caption follows the current value: true shows the visible text, and
                    // false shows the hidden text, which is marked as the default.
                    Text(
                        text = if (showSpamInFeed) "Spam SMS visible in main inbox" else "Spam SMS hidden from main inbox (default)",
                        color = ColorPalette.textSecondary,
                        fontSize = 11.sp,
                        lineHeight = 15.sp
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                // onCheckedChange passes the requested new value, not the current one, so tapping
                // a switch that is off calls onToggle(true).
                Switch(
                    checked = showSpamInFeed,
                    onCheckedChange = onToggle,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ColorPalette.accent,
                        checkedTrackColor = ColorPalette.accentMuted,
                        uncheckedThumbColor = ColorPalette.textSecondary,
                        uncheckedTrackColor = ColorPalette.uncheckedTrack
                    )
                )
            }
        }
    }
}
