/*
 * Provides one click callback that either checks a typed spam keyword or deletes a stored message,
 * chosen by the constructor that built it. Both constructors fill the same untyped fields, and
 * invoke casts them back to the types its branch expects, so each field's meaning depends on mode.
 * The keyword path commits plain keywords and parks valid regexes as pending. The delete path
 * removes the message, starts a background job and then updates both states.
 */
package app.spam.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import data.Message
import data.PrefsManager
import data.SpamRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import linkify.SpamRuleCompiler

/**
 * Click action with two modes: mode 0 adds the typed keyword to the spam rules, mode 1 deletes a message.
 * In mode 1 [spamRules] holds the prefs manager, [keyboardController] the message, [newKeywordText] the
 * inspected logs and [pendingRegexCandidate] the message awaiting deletion; in mode 0 [coroutineScope]
 * holds the rule commit callback.
 */
@Suppress("UNCHECKED_CAST")
class SpamActionHandler : () -> Unit {
    /**
     * Mode is set only by the constructors, 0 for keyword entry and 1 for deletion, and invoke
     * treats any value other than 0 as deletion.
     */
    val mode: Int
    val context: Context
    val newKeywordText: MutableState<*>
    val pendingRegexCandidate: MutableState<*>
    /**
     * These three fields hold different types per mode, so a cast in the wrong branch would throw
     * ClassCastException.
     */
    val spamRules: Any?
    val keyboardController: Any?
    val coroutineScope: Any?

    constructor(
        message: Message, prefsManager: PrefsManager, context: Context, inspectedLogs: MutableState<*>,
        cleanMessageToDelete: MutableState<*>, coroutineScope: CoroutineScope
    ) {
        mode = 1
        spamRules = prefsManager
        keyboardController = message
        this.coroutineScope = coroutineScope
        this.context = context
        newKeywordText = inspectedLogs
        pendingRegexCandidate = cleanMessageToDelete
    }

    constructor(
        context: Context, spamRules: List<SpamRule>, keyboardController: SoftwareKeyboardController?,
        commitRule: (String, Boolean) -> Unit, newKeywordText: MutableState<*>, pendingRegexCandidate: MutableState<*>
    ) {
        mode = 0
        this.context = context
        this.spamRules = spamRules
        this.keyboardController = keyboardController
        coroutineScope = commitRule
        this.newKeywordText = newKeywordText
        this.pendingRegexCandidate = pendingRegexCandidate
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val spamRules = this.spamRules as List<SpamRule>
                val commitRule = coroutineScope as (String, Boolean) -> Unit
                // The state must hold a String, otherwise this cast throws.
                val rawInput: String = newKeywordText.value as String
                // After trimming, input made only of whitespace, such as "   ", counts as empty
                // and only shows the toast.
                val keyword = rawInput.trim()
                if (keyword.isEmpty()) {
                    Toast.makeText(context, "Please enter a keyword", Toast.LENGTH_SHORT).show()
                } else {
                    // Input counts as a regex candidate if any of its characters appears in
                    // specialRegexChars.
                    val isRegex = keyword.any { SpamRuleCompiler.specialRegexChars.contains(it) }
                    // Special-character input that fails to compile skips this branch and is
                    // committed as a plain keyword.
                    if (isRegex && SpamRuleCompiler.compileOrNull(keyword) != null) {
                        val keywordExists = spamRules.any { !it.isRegex && it.pattern.equals(keyword, ignoreCase = true) }
                        val regexExists = spamRules.any { it.isRegex && it.pattern == keyword }
                        if (keywordExists && regexExists) {
                            Toast.makeText(context, "'$keyword' already exists", Toast.LENGTH_SHORT).show()
                        } else {
                            // A valid regex is kept as a pending candidate instead of being committed directly
                            (keyboardController as SoftwareKeyboardController?)?.hide()
                            (pendingRegexCandidate as MutableState<Any?>).value = keyword
                        }
                    } else {
                        // Plain keywords are committed at once with false as the flag, and nothing
                        // here checks for duplicates.
                        commitRule.invoke(keyword, false)
                    }
                }
            }
            else -> {
                // In the delete branch, the message is removed by its timestamp.
                val prefsManager = spamRules as PrefsManager
                val message = keyboardController as Message
                val coroutineScope = this.coroutineScope as CoroutineScope
                prefsManager.deleteMessage(message.timestamp)
                // Launch does not wait for the job, so the list refresh, the cleared pending
                // message and the toast happen before the job finishes.
                coroutineScope.launch(Dispatchers.IO) { ItemActionJob(context, message, null).invokeSuspend(Unit) }
                (newKeywordText as MutableState<Any?>).value = prefsManager.getMessages()
                (pendingRegexCandidate as MutableState<Any?>).value = null
                Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
