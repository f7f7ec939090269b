/*
 * Draws the spam filter settings screen. spamSettings keeps the keyword being typed and a pending
 * regex candidate in remembered state, and builds one AddKeywordAction over them. It hands that
 * action both to the add-keyword handler in the list and to the pattern prompt, which is shown as
 * a dialog while a candidate is pending. Rules, messages and toggle states come from the caller,
 * and toggles and deletions are reported through its callbacks.
 */
package app.spam.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import data.Message
import data.PrefsManager
import data.SpamRule
import theme.ColorPalette

object SpamComposables {
    /**
     * The spam settings screen: master switch, rule editor, feed preference and purge. It owns the
     * keyword being typed and the regex candidate that the pattern prompt asks about.
     */
    @Composable
    fun spamSettings(
        prefsManager: PrefsManager,
        masterEnabled: Boolean,
        showSpamInFeed: Boolean,
        spamRules: List<SpamRule>,
        messages: List<Message>,
        onMasterToggle: (Boolean) -> Unit,
        onShowSpamInFeedToggle: (Boolean) -> Unit,
        onKeywordsUpdated: () -> Unit,
        onDeleteAllSpam: () -> Unit,
        onBack: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Plain remember: the typed keyword and the pending candidate are lost when this screen
        // leaves composition.
        val newKeywordText = remember { mutableStateOf("") }
        // Null means no prompt; a non-null pattern opens the dialog at the end of this function.
        val pendingRegexCandidate = remember { mutableStateOf<String?>(null) }
        // Rebuilt on every recomposition with the current spamRules, so the handler and the dialog
        // always get the same instance, built from the latest list.
        val commitRule = AddKeywordAction(
            spamRules, context, prefsManager, onKeywordsUpdated, keyboardController, newKeywordText, pendingRegexCandidate
        )
        Column(modifier) {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The back arrow only calls onBack; nothing held here is saved first.
                IconButton(onClick = onBack, content = ComposableLambdas.backIcon)
                Text(
                    "// SPAM FILTER",
                    color = ColorPalette.accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 1.sp,
                )
            }
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                SpamListContent(
                    isSpamEnabled = masterEnabled,
                    onMasterToggle = onMasterToggle,
                    spamRulesList = spamRules,
                    onAddKeyword = SpamActionHandler(
                        context, spamRules, keyboardController, commitRule, newKeywordText, pendingRegexCandidate
                    ),
                    newKeywordText = newKeywordText,
                    prefsManager = prefsManager,
                    onKeywordsUpdated = onKeywordsUpdated,
                    context = context,
                    showSpamInFeed = showSpamInFeed,
                    onShowSpamInFeedToggle = onShowSpamInFeedToggle,
                    spamCount = messages.count { it.isSpam },
                    onDeleteAllSpam = onDeleteAllSpam,
                )
            }
        }
        // A back press or outside tap only clears the candidate, so the prompt closes without
        // commitRule being called.
        pendingRegexCandidate.value?.let { pattern ->
            Dialog(
                onDismissRequest = { pendingRegexCandidate.value = null },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                // The card receives the candidate state as well as commitRule.
                PatternSuggestionCard(pattern, pendingRegexCandidate, commitRule)
            }
        }
    }
}
