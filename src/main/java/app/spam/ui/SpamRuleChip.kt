/*
 * Renders one spam rule as a compact chip with an optional "R" badge for regex rules, the pattern
 * text, and a small close icon that calls onDelete. The outer row is sized to its intrinsic
 * minimum height, so the badge can stretch to match the height of the text row beside it.
 */
package app.spam.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.SpamRule
import theme.ColorPalette

@Composable
fun SpamRuleChip(item: SpamRule, onDelete: () -> Unit) {
    // IntrinsicSize.Min gives the row a definite height for the badge's fillMaxHeight to fill;
    // otherwise the badge would follow the parent's height constraint instead.
    Row(modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
        if (item.isRegex) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(ColorPalette.accent)
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) { Text("R", fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace, color = ColorPalette.onAccent) }
        }
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Plain keyword patterns are shown uppercased, so "win" shows as "WIN". Regex patterns
            // keep their case, because uppercasing can change what a regex matches.
            val displayText = if (item.isRegex) item.pattern else item.pattern.uppercase()
            Text(displayText, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Monospace, color = ColorPalette.text)

            // The tap target is only 14dp square and holds a 12dp icon.
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .clickable { onDelete() },
                contentAlignment = Alignment.Center
            ) {
                // The content description includes the pattern, so screen readers can tell one
                // chip's delete icon from another's.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Delete ${item.pattern}",
                    modifier = Modifier.size(12.dp),
                    tint = ColorPalette.textMuted
                )
            }
        }
    }
}
