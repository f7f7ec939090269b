package app.spam.ui

/** Commits the candidate rule: kind 0 passes false, any other kind passes true. */
internal class CommitRuleAction(private val commitRule: (String, Boolean) -> Unit, private val candidate: String, private val kind: Int) : () -> Unit {
        override fun invoke() {
            // Kind is fixed at construction. Only 0 yields false; kinds 1, 2 or -1 all yield true.
            when (kind) {
                0 -> commitRule(candidate, false)
                else -> commitRule(candidate, true)
            }
        }
    }
