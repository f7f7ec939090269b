/*
 * Holds the regexes that find web links and phone numbers in plain text, compiled once when the
 * object is first used.
 */
package linkify

import java.util.regex.Pattern

object LinkPatterns {
    private val urlRegion = "[^\\s<>\"{}|\\\\^`]"
    private val commonTlds = "com|in|org|net|io|co|gov|edu|ai|app|dev|me|info|xyz|biz|cc|to|ly|is|gl|link|tech|club|store|online|site|live|tv|mobi|bank|nic|mil"

    val urlPattern: Pattern = Pattern.compile(
        "(?i)\\b(?:https?://" + urlRegion + "+|"
            + "www\\." + urlRegion + "+|"
            + "(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+(?:" + commonTlds + ")(?:/" + urlRegion + "*)?)"
    )

    val phonePattern: Pattern = Pattern.compile(
        "(?:\\b(?:\\+91[-.\\s]?|0)?[6-9]\\d{4}[-.\\s]?\\d{5}\\b)|"
            + "(?:\\b1[89]00[-.\\s]?\\d{3}[-.\\s]?\\d{3,4}\\b)|"
            + "(?:\\+\\d{1,3}[-.\\s]?(?:\\(?\\d{2,4}\\)?[-.\\s]?)?\\d{3,5}[-.\\s]?\\d{4,5})|"
            + "(?:\\b0\\d{2,4}[-.\\s]?\\d{6,8}\\b)"
    )
}
