package app.spam.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.Message
import data.PrefsManager
import data.SpamRule
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content that shows the list for the tab held in [selectedTab],
 * padded by the scaffold's inner padding.
 */
class MessagesScreen(
    val items: List<UiMessageGroup>,
    val repository: PrefsManager,
    val selectedTab: MutableState<Destination>,
    val showSpamInFeed: MutableState<Boolean>,
    val isDefaultSms: MutableState<Boolean>,
    val roleLauncher: ActivityResultLauncher<Intent>,
    val context: Context,
    val messages: MutableState<List<Message>>,
    val selectedMessage: MutableState<Message?>,
    val scope: CoroutineScope,
    val masterActive: MutableState<Boolean>,
    val spamRules: MutableState<List<SpamRule>>,
) {
    /**
     * Both branches fill the available space and apply the scaffold's inner padding so the content
     * is not drawn under its bars.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Only the tab held in selectedTab is composed. Switching tabs drops the other screen from
        // composition.
        when (selectedTab.value) {
            // Only the StateResetAction instances are wrapped in remember, so they survive recomposition.
            // Every other action object is created again on each recomposition.
            Destination.INBOX -> Inbox(
                uiMessages = this.items,
                showSpamInFeed = showSpamInFeed.value,
                isDefaultSms = isDefaultSms.value,
                onRequestDefaultSms = ActionLambda(0, roleLauncher, context),
                onOpenSettings = remember { StateResetAction(9, selectedTab as MutableState<Any?>) },
                onSelectMessage = MessageActionHandler(repository, context, messages, selectedMessage),
                onDeleteMessages = MessageActionHandler(repository, scope, context, messages),
                onMarkAllAsRead = MessageActions(repository, context, messages, 0),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )

            // The settings tab passes 1 to MessageActions where Inbox passes 0, and hands over
            // the current spamRules and messages values directly.
            Destination.SETTINGS -> SpamSettingsScreenContent(
                prefsManager = repository,
                masterEnabled = masterActive.value,
                showSpamInFeed = showSpamInFeed.value,
                spamRules = spamRules.value,
                messages = messages.value,
                onMasterToggle = SmsSettingsAction(repository, masterActive, messages),
                onShowSpamInFeedToggle = ShowSpamInFeedToggle(repository, showSpamInFeed),
                onKeywordsUpdated = SpamLoadOrClearAction(repository, spamRules, messages, 0),
                onDeleteAllSpam = MessageActions(repository, context, messages, 1),
                onBack = remember { StateResetAction(10, selectedTab as MutableState<Any?>) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )
        }
    }
}
