/*
 * Updates the in-memory switch state first, then stores the same value under "show_spam_in_feed"
 * with apply(), which writes asynchronously.
 */
package app.spam.ui

import androidx.compose.runtime.MutableState
import data.PrefsManager

class ShowSpamInFeedToggle(
    val prefsManager: PrefsManager,
    val isShowSpamInFeed: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isShowSpamInFeed.value = checked
        prefsManager.prefs.edit().putBoolean("show_spam_in_feed", checked).apply()
    }
}
