package app.spam.ui

/** Runs the wrapped action: kind 0 is the expand toggle, any other kind the delete action. */
internal class ExpandOrDeleteAction(private val action: () -> Unit, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        // Both kinds invoke the same wrapped action, so kind does not change behaviour.
        when (kind) {
            0 -> action()
            else -> action()
        }
    }
}
