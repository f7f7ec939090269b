package linkify

/** What kind of message an SMS is; the detail card prints "$vendor $label". */
enum class MessageCategory(val vendor: String, val label: String) {
    OTP("AUTH", "ONE-TIME CODE"),
    SPAM("FILTER", "SPAM"),
    SERVICE("SERVICE", "MESSAGE"),
    PERSONAL("PERSONAL", "MESSAGE"),
}
