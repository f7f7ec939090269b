/*
 * Shows a full-width row with a bold heading and a status caption on the left and a Switch on the
 * right, both driven by the one `enabled` flag. The row holds no state of its own: the Switch
 * shows `enabled` and reports taps through `onToggle`, so the switch and the caption change only
 * when the caller passes a new value.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ColorPalette

@Composable
fun BlockingToggleRow(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width left after the spacer and Switch, so a
        // long caption wraps instead of pushing the Switch off the row.
        Column(Modifier.weight(1f)) {
            Text("ACTIVE", color = ColorPalette.primary, fontSize = 15.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
            // The caption follows the same flag as the Switch; for example, `enabled` = false
            // shows the paused wording.
            Text(
                if (enabled) "Blocking spam for incoming SMS" else "Paused (SMS & alerts still active)",
                color = ColorPalette.secondary,
                fontSize = 11.sp,
                lineHeight = 15.sp
            )
        }
        Spacer(Modifier.width(12.dp))
        // The Switch is controlled: a tap calls `onToggle` with the requested value, and the thumb
        // only moves once the caller recomposes with that value.
        Switch(
            checked = enabled,
            onCheckedChange = onToggle,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorPalette.onAccent,
                checkedTrackColor = ColorPalette.accent,
                uncheckedThumbColor = ColorPalette.secondary,
                uncheckedTrackColor = ColorPalette.surface
            )
        )
    }
}
