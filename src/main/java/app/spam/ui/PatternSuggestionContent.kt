/*
 * Shows an inline prompt for input that looks like a regex and lets the user either dismiss it or
 * turn it into a rule. The caller owns the draft state: the close button writes null into it. The
 * two commit buttons instead hand the pattern to onCommit together with a Boolean flag, through
 * cached CommitRuleAction instances. Both paths leave the caller to react, since this composable
 * keeps no state of its own beyond the remembered click actions.
 */
package app.spam.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ColorPalette

/**
 * Pattern suggestion body: Column(padding=24dp, spacedBy(16)) with a
 * header Row ("PATTERN DETECTED" text + IconButton of size 24), the
 * explanation text, and a Row of two equally weighted buttons that commit
 * the pattern with false (outlined) or true (filled).
 */
@Composable
internal fun PatternSuggestionContent(
    pattern: String,
    draft: MutableState<String?>,
    onCommit: (String, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "// PATTERN DETECTED",
                color = ColorPalette.accent,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.sp,
            )
            // Clearing the shared draft dismisses the suggestion without calling onCommit, so no
            // rule is created; every reader of that state recomposes.
            IconButton(
                onClick = { draft.value = null },
                modifier = Modifier.size(24.dp),
                content = ComposableLambdas.patternIconButtonContent,
            )
        }
        // The pattern is inserted verbatim with no escaping, so for the input abc.* the text reads
        // "abc.*" looks like a regex pattern, and any quote characters inside the pattern appear
        // as typed.
        val prose = buildString {
            append("\"")
            append(pattern)
            append("\" looks like a regex pattern. How should Heimdall match it?")
        }
        Text(
            text = prose,
            color = ColorPalette.bodyText,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The remember call, keyed on onCommit and pattern, keeps one CommitRuleAction across
            // recompositions, so onClick stays the same object until either key changes. Kind 0
            // makes the outlined button commit with false.
            OutlinedButton(
                onClick = remember(onCommit, pattern) { CommitRuleAction(onCommit, pattern, 0) },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RectangleShape,
                border = BorderStroke(1.dp, ColorPalette.border),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = ColorPalette.buttonText),
                content = ComposableLambdas.patternOutlinedButtonContent,
            )
            // This uses the same caching as the outlined button. Kind 1 reaches the else branch of
            // CommitRuleAction, so the filled accent button commits with true. With weight 1f
            // each, both buttons split the row width left after the 8dp gap.
            Button(
                onClick = remember(onCommit, pattern) { CommitRuleAction(onCommit, pattern, 1) },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPalette.accent,
                    contentColor = ColorPalette.onAccent,
                ),
                content = ComposableLambdas.patternButtonContent,
            )
        }
    }
}
