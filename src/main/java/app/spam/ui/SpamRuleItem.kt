/*
 * Draws one spam-rule row as a full-width, bordered, rectangular Surface. When enabled is false,
 * the whole row is drawn at 45% opacity, and the same flag is also handed to the content.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import data.PrefsManager
import data.SpamRule
import theme.ColorPalette

/**
 * Wraps one spam-rule row for a lazy list. Every constructor value is passed on unchanged to
 * SpamRulesContent.
 */
class SpamRuleItem(
    val onClick: () -> Unit,
    val onRemove: () -> Unit,
    val prefsManager: PrefsManager,
    val context: Context,
    val newKeywordText: MutableState<String>,
    val rules: List<SpamRule>,
    val enabled: Boolean
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, ColorPalette.border, RectangleShape)
                .alpha(if (enabled) 1F else 0.45F),
            shape = RectangleShape,
            color = ColorPalette.surface
        ) {
            // A new SpamRulesContent is built and invoked on every recomposition.
            SpamRulesContent(onClick, onRemove, prefsManager, context, newKeywordText, rules, enabled)()
        }
    }
}
