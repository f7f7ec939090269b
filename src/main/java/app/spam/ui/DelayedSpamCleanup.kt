/*
 * Waits two seconds, then runs CleanupExpiredSpamJob once on the IO dispatcher, so the calling
 * coroutine stays suspended for the whole delay and job.
 */
package app.spam.ui

import data.PrefsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedSpamCleanup(
    private val repository: PrefsManager
) {
    suspend fun run() {
            delay(2000L)
            withContext(Dispatchers.IO) {
                CleanupExpiredSpamJob(repository, null).invokeSuspend(Unit)
            }
    }
}
