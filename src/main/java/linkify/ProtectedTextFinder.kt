package linkify

/** Finds the one-time code in a message, the text that must stay plain and can be copied alone. */
object ProtectedTextFinder {
    private val codeWords = Regex("(?i)\\b(otp|code|passcode|password|pin|verification)\\b")
    private val code = Regex("(?<![\\d+])\\d{4,8}(?!\\d)")

    /** The first 4 to 8 digit group outside a phone number of a message that speaks of a code, or null. */
    fun find(text: String): String? = range(text)?.let { text.substring(it) }

    /** Where the code that [find] returns stands in the text, or null. */
    fun range(text: String): IntRange? {
        if (!codeWords.containsMatchIn(text)) return null
        // Phone numbers as LinkifiedText links them: 10 to 15 digits.
        val phones = LinkPatterns.phonePattern.toRegex().findAll(text)
            .filter { match -> match.value.count { it.isDigit() } in 10..15 }.map { it.range }.toList()
        return code.findAll(text).map { it.range }
            .firstOrNull { group -> phones.none { group.first >= it.first && group.last <= it.last } }
    }
}
