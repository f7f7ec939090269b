/*
 * Passes each of its eleven arguments unchanged to SpamComposables.spamSettings and adds no state,
 * layout or logic of its own, so the screen's behaviour is decided entirely by that call.
 */
package app.spam.ui

import data.PrefsManager
import data.Message
import data.SpamRule
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable

/**
 * Renders the spam settings screen by forwarding all state and
 * callbacks to `spamSettings`.
 */
@Composable
internal fun SpamSettingsScreenContent(
    prefsManager: PrefsManager,
    modifier: Modifier = Modifier,
    masterEnabled: Boolean,
    showSpamInFeed: Boolean,
    spamRules: List<SpamRule>,
    messages: List<Message>,
    onMasterToggle: (Boolean) -> Unit,
    onShowSpamInFeedToggle: (Boolean) -> Unit,
    onKeywordsUpdated: () -> Unit,
    onDeleteAllSpam: () -> Unit,
    onBack: () -> Unit,
) {
    // Named arguments let modifier go last here although it is second in this function's own
    // parameters; when callers omit it, the default Modifier is what gets forwarded.
    SpamComposables.spamSettings(
        prefsManager = prefsManager,
        masterEnabled = masterEnabled,
        showSpamInFeed = showSpamInFeed,
        spamRules = spamRules,
        messages = messages,
        onMasterToggle = onMasterToggle,
        onShowSpamInFeedToggle = onShowSpamInFeedToggle,
        onKeywordsUpdated = onKeywordsUpdated,
        onDeleteAllSpam = onDeleteAllSpam,
        onBack = onBack,
        modifier = modifier,
    )
}
