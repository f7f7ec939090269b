/*
 * Holds a spam rule with its regex or lowercased literal.
 */
package linkify

import data.SpamRule

data class CompiledSpamRule(
    val rule: SpamRule,
    val regex: Regex? = null,
    val lowercaseLiteral: String = ""
)
