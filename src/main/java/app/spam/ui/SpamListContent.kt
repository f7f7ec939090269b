/*
 * Adds four items to a lazy list in a fixed order, each wrapping one helper that receives its part
 * of the spam settings and callbacks.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import data.PrefsManager
import data.SpamRule

fun LazyListScope.SpamListContent(
    isSpamEnabled: Boolean,
    onMasterToggle: (Boolean) -> Unit,
    spamRulesList: List<SpamRule>,
    onAddKeyword: SpamActionHandler,
    newKeywordText: MutableState<String>,
    prefsManager: PrefsManager,
    onKeywordsUpdated: () -> Unit,
    context: Context,
    showSpamInFeed: Boolean,
    onShowSpamInFeedToggle: (Boolean) -> Unit,
    spamCount: Int,
    onDeleteAllSpam: () -> Unit
) {
    item {
        FilterItemSurface(isSpamEnabled, onMasterToggle)
    }

    item {
        // The rule item gets isSpamEnabled as enabled and onKeywordsUpdated as onRemove. This
        // helper and the feed preferences helper return a value that is then invoked with the
        // item's scope, while the other two items are called directly.
        SpamRuleItem(
            onClick = onAddKeyword,
            onRemove = onKeywordsUpdated,
            prefsManager = prefsManager,
            context = context,
            newKeywordText = newKeywordText,
            rules = spamRulesList,
            enabled = isSpamEnabled
        )(this)
    }

    item {
        FeedPreferencesItem(showSpamInFeed, onShowSpamInFeedToggle)(this)
    }

    item {
        ActionItem(spamCount, onDeleteAllSpam)
    }
}
