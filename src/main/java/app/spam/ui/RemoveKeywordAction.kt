/*
 * Removes a rule's pattern from one of two prefs string sets, chosen by `isRegex`.
 */
package app.spam.ui

import android.content.Context
import android.widget.Toast
import data.PrefsManager
import data.SpamRule
import java.util.HashSet
import java.util.Locale

class RemoveKeywordAction(
    private val prefsManager: PrefsManager,
    private val rule: SpamRule,
    private val onKeywordsUpdated: () -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val text = rule.pattern
        val isRegex = rule.isRegex
        // Plain keywords are trimmed and lowercased with Locale.ROOT before lookup, so " Loan "
        // becomes "loan". Regex patterns are only trimmed.
        var trimmed = text.trim()
        if (!isRegex) {
            trimmed = trimmed.lowercase(Locale.ROOT)
        }
        val prefsKey = if (isRegex) "filtered_regex_keywords" else "filtered_keywords"
        val prefs = prefsManager.prefs
        // The stored set is copied because the set that getStringSet returns must not be modified
        // in place.
        val current = HashSet(prefs.getStringSet(prefsKey, null) ?: emptySet())
        // Prefs are written and listeners notified only when something was actually removed, but
        // the callback and toast below run either way.
        if (current.remove(trimmed)) {
            prefs.edit().putStringSet(prefsKey, current).apply()
            prefsManager.notifyKeywordsChanged(150)
        }
        onKeywordsUpdated()
        Toast.makeText(context, "Removed '$text'", Toast.LENGTH_SHORT).show()
    }
}
