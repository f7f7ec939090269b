/*
 * Adds a user-entered spam keyword or regex to the filters. If the pattern duplicates an existing
 * rule, it shows a toast and stops. Otherwise it normalises the text, stores it in one of two
 * preference string sets, then clears the input field, hides the keyboard and confirms with a
 * toast. pendingRegexCandidate is reset to null on both paths.
 */
package app.spam.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import data.PrefsManager
import data.SpamRule
import linkify.SpamRuleCompiler
import java.util.HashSet

class AddKeywordAction(
    private val spamRules: List<SpamRule>,
    private val context: Context,
    private val prefsManager: PrefsManager,
    private val onKeywordsUpdated: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val newKeywordText: MutableState<String>,
    private val pendingRegexCandidate: MutableState<String?>
) : (String, Boolean) -> Unit {
    override fun invoke(pattern: String, isRegex: Boolean) {
        val keyword = pattern

        // Regexes count as duplicates only of other regex rules with identical text; plain
        // keywords match other plain rules ignoring case, so 'Promo' duplicates 'promo'.
        val exists = spamRules.any {
            if (isRegex) it.isRegex && it.pattern == keyword
            else !it.isRegex && it.pattern.equals(keyword, ignoreCase = true)
        }
        if (exists) {
            Toast.makeText(context, "'$keyword' already exists", Toast.LENGTH_SHORT).show()
            pendingRegexCandidate.value = null
            return
        }
        
        var word = keyword.trim()
        // Plain keywords are stored trimmed and lowercased, e.g. ' Promo ' becomes 'promo';
        // regexes are only trimmed.
        if (!isRegex) word = word.lowercase()
        
        if (word.isNotEmpty() && (!isRegex || SpamRuleCompiler.compileOrNull(word) != null)) {
             val key = if (isRegex) "filtered_regex_keywords" else "filtered_keywords"
             val prefs = prefsManager.prefs
             // Edits a copy, because the set SharedPreferences returns must not be modified in
             // place.
             val set = HashSet(prefs.getStringSet(key, null) ?: emptySet())
             // add returns false when the word is already stored, which skips both the write and
             // the change notification.
             if (set.add(word)) {
                 prefs.edit().putStringSet(key, set).apply()
                 prefsManager.notifyKeywordsChanged(150L)
             }
         }

        onKeywordsUpdated()
        newKeywordText.value = ""
        keyboardController?.hide()
        Toast.makeText(context, if (isRegex) "Added regex '$keyword'" else "Added '$keyword'", Toast.LENGTH_SHORT).show()
        pendingRegexCandidate.value = null
    }
}
