/*
 * Renders a message's spamReason as a small, bold, monospace tag in the accent colour.
 */
package app.spam.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import data.Message
import theme.ColorPalette

class UpperCaseLabel(
    private val message: Message,
) {
    @Composable
    operator fun invoke() {
        // A null spamReason becomes an empty Text that still takes its padding. Locale.ROOT makes
        // upper-casing ignore the device language, which would otherwise change letters such as i
        // in a Turkish locale.
        Text(
            text = message.spamReason.orEmpty().uppercase(Locale.ROOT),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = ColorPalette.accent,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
    }
}
