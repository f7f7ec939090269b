/*
 * Supplies the label of a button reading PLAIN TEXT. As a RowScope extension, it can only be
 * invoked inside a Row-based content slot such as a button's.
 */
package app.spam.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object PlainTextButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "PLAIN TEXT",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.8.sp,
        )
    }
}
