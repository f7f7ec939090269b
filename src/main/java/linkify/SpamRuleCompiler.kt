package linkify

import data.SpamRule
import java.util.Locale
import java.util.regex.Pattern

object SpamRuleCompiler {
    /** Matches invisible format (Cf) and zero-width characters. */
    val invisibleCharRegex = Regex("[\\p{Cf}\\u200B-\\u200D\\uFEFF]")
    val specialRegexChars = setOf('[', ']', '(', ')', '*', '+', '?', '{', '}', '\\', '|', '^', '$')

    /** Returns a compiled regex, or `null` if [pattern] is an invalid regular expression. */
    fun compileOrNull(pattern: String): Regex? = try {
        // UNICODE_CASE extends case-insensitive matching beyond ASCII letters.
        Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).toRegex()
    } catch (e: Exception) {
        null
    }

    /**
     * Regex rules that fail to compile are dropped without notice. The other rules keep their
     * input order.
     */
    fun toCompiledRules(rules: List<SpamRule>): ArrayList<CompiledSpamRule> {
        val out = ArrayList<CompiledSpamRule>()
        for (r in rules) {
            val compiled = if (r.isRegex) {
                compileOrNull(r.pattern)?.let { CompiledSpamRule(r, regex = it) }
            } else {
                CompiledSpamRule(r, lowercaseLiteral = r.pattern.lowercase(Locale.ROOT))
            }
            if (compiled != null) out.add(compiled)
        }
        return out
    }

    /**
     * Regex rules are tested against normalizedText and literal rules against textLower, so the
     * caller must pass both forms of the same text.
     */
    fun findMatchingRule(
        normalizedText: String,
        textLower: String,
        rules: ArrayList<CompiledSpamRule>
    ): SpamRule? {
        // The first matching rule in list order wins.
        for (cr in rules) {
            val matches = if (cr.rule.isRegex) {
                cr.regex?.containsMatchIn(normalizedText) == true
            } else {
                textLower.contains(cr.lowercaseLiteral)
            }
            if (matches) return cr.rule
        }
        return null
    }
}
