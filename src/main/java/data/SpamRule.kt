package data

/**
 * One filter rule: a plain keyword (stored trimmed and lower-cased) or a regular expression.
 * [reason] is what a message matched by this rule keeps as its spam reason.
 */
data class SpamRule(val pattern: String, val isRegex: Boolean) {
    val reason: String
        get() = if (isRegex) "regex: $pattern" else "keyword: $pattern"
}
