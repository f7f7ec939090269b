/*
 * Draws the inside of the purge button as an icon, an 8 dp gap and a label; it sets no colors, so
 * both icon and label take the content color of the enclosing button.
 */
package app.spam.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class PurgeButtonContent(
    val spamCount: Int
) {
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        val icon2 = Icons.Default.DeleteSweep
        Icon(
            imageVector = icon2,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = if (spamCount > 0) "PURGE ALL SPAM ($spamCount)" else "NO SPAM TO PURGE",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 1.sp
        )
    }
}
