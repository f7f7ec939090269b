/*
 * Places FeedPreferencesContent inside a full-width rectangular Surface with a 1 dp border, for
 * use as one lazy-list item; both constructor values go straight through to the content unchanged.
 */
package app.spam.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette

// ------------------------------------------------------------
// FEED PREFERENCES
// ------------------------------------------------------------
class FeedPreferencesItem(
    val showSpamInFeed: Boolean,
    val onToggle: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, ColorPalette.border, RectangleShape),
            shape = RectangleShape,
            color = ColorPalette.surface
        ) {
            // A fresh FeedPreferencesContent is built on each recomposition, so the switch always
            // shows the showSpamInFeed this item was created with.
            FeedPreferencesContent(showSpamInFeed, onToggle)()
        }
    }
}
