/*
 * Renders a full-width outlined show-more button as a lazy list item; clicking it adds 25 to
 * visibleCount through ResetOrLoadMoreAction kind 1, and the label comes from
 * ShowMoreButtonContent built with remainingCount.
 */
package app.spam.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

/**
 * visibleCount is the state the click raises; remainingCount only feeds the label and is not
 * changed here.
 */
class ShowMoreItem(
    private val visibleCount: MutableIntState,
    private val remainingCount: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Horizontal padding of 16 dp and vertical padding of 8 dp inset the 44 dp tall button
        // within the row width.
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The click action is remembered without keys, so one instance lives as long as this
            // item stays in composition and keeps the visibleCount it was first built with.
            OutlinedButton(
                onClick = remember { ResetOrLoadMoreAction(visibleCount, 1) },
                modifier = Modifier.fillMaxWidth().height(44.dp),
                shape = RectangleShape,
                border = BorderStroke(1.dp, ColorPalette.outline),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = ColorPalette.accent
                )
            ) {
                // The label shows how many groups remain.
                ShowMoreButtonContent(remainingCount)()
            }
        }
    }
}
