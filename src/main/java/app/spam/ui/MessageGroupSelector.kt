/*
 * Maps a list value to a derived value by kind: kind 0 yields Unit, kind 1 the head message
 * timestamp, other kinds a fixed string.
 */
package app.spam.ui

class MessageGroupSelector(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // The cast throws ClassCastException if the value is not a Boolean.
                value as Boolean
                Unit
            }

            1 -> {
                value as UiMessageGroup
                value.head.message.timestamp
            }

            else -> {
                value as UiMessageGroup
                "message_group"
            }
        }
    }
}
