package data

/** Orders messages by time: kind 1 puts the newest first, any other kind the oldest first. */
class MessageComparator(private val kind: Int) : Comparator<Message> {
    override fun compare(a: Message, b: Message): Int =
        if (kind == 1) b.timestamp.compareTo(a.timestamp) else a.timestamp.compareTo(b.timestamp)
}
