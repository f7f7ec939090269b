package app.spam.ui

object CollectionUtils {
    /** The elements of [a] followed by those of [b]. */
    fun merge(a: List<Long>, b: List<Long>): List<Long> = a + b
}
