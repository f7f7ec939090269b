/*
 * Draws the show-more label, capping the shown batch size at 25.
 */
package app.spam.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ShowMoreButtonContent(
    private val count: Int,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Counts above 25 show +25 and others show the count itself: 40 gives SHOW MORE (+25 of 40
        // REMAINING), 10 gives SHOW MORE (10 of 10 REMAINING), and exactly 25 shows 25.
        val displayText = when {
            count > 25 -> "+25"
            else -> count.toString()
        }
        Text(
            text = "SHOW MORE ($displayText of $count REMAINING)",
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
        )
    }
}
