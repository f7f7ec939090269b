/*
 * Draws the spam-rules panel: a header showing how many rules are active or that filtering is
 * paused, a single-line keyword input with an add button, and either an empty-state note or a
 * wrapping row of rule chips. The composable is a class holding its inputs, so each recomposition
 * reads inputState, rules and active from the fields it was built with. Typing goes through
 * TextFieldUpdateAction into inputState, both the add button and the keyboard Done action end in
 * onClick, and each chip gets a RemoveKeywordAction tied to prefs, its rule, onRemove and context.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.PrefsManager
import data.SpamRule
import theme.ColorPalette

class SpamRulesContent(
    val onClick: () -> Unit,
    val onRemove: () -> Unit,
    val prefs: PrefsManager,
    val context: Context,
    val inputState: MutableState<String>,
    val rules: List<SpamRule>,
    val active: Boolean
) : @Composable () -> Unit {
    /**
     * FlowRow below is an experimental layout API, so the opt-in is needed for invoke to compile.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "// SPAM RULES",
                    color = ColorPalette.Label,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 1.sp
                )
                // When active, this shows the rule count, e.g. three rules give "[ 3 ACTIVE ]";
                // when not active it shows PAUSED in the muted colour, however many rules exist.
                Text(
                    text = if (active) "[ ${rules.size} ACTIVE ]" else "[ PAUSED ]",
                    color = if (active) ColorPalette.Accent else ColorPalette.Muted,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The border turns to the accent colour as soon as inputState holds any text. The
                // Done handler is remembered with onClick as its key, so a new SwitchableCallback
                // wrapper is built only when onClick changes.
                BasicTextField(
                    value = inputState.value,
                    onValueChange = remember {
                        TextFieldUpdateAction(
                            1,
                            inputState
                        )
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .background(ColorPalette.Background)
                        .border(
                            width = 1.dp,
                            color = if (inputState.value.isNotEmpty()) ColorPalette.Accent else ColorPalette.Border,
                            shape = RectangleShape
                        )
                        .padding(horizontal = 12.dp),
                    textStyle = TextStyle(
                        color = ColorPalette.TextPrimary,
                        fontSize = 14.sp,
                        fontFamily = FontFamily.Default
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = remember(onClick) { SwitchableCallback(onClick, 0) }::invoke),
                    singleLine = true,
                    decorationBox = { PlaceholderTextField(inputState, it) }
                )
                // Runs the same onClick as the keyboard Done action, so a keyword can be added by
                // either the button or the key.
                Button(
                    onClick = onClick,
                    modifier = Modifier.height(48.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorPalette.Accent,
                        contentColor = ColorPalette.Background
                    ),
                    content = ButtonContents.ButtonContent
                )
            }
            // An empty rules list shows a note instead of an empty FlowRow.
            if (rules.isEmpty()) {
                Text(
                    text = "No active keyword rules.",
                    color = ColorPalette.Muted,
                    fontSize = 13.sp
                )
            } else {
                // Chips wrap onto a new line when they overflow the width, with 6 dp between them
                // both ways.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A new RemoveKeywordAction is built for every chip on each recomposition, and
                    // each one holds its own rule.
                    rules.forEach { rule ->
                        SpamRuleChip(rule, RemoveKeywordAction(prefs, rule, onRemove, context))
                    }
                }
            }
        }
    }
}
