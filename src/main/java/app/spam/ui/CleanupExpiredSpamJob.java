/*
 * Coroutine body that removes old spam from the stored messages, with a stamp in shared
 * preferences limiting how often it runs. Inside PrefsManager.lock it compares the clock with
 * "last_spam_cleanup", writes the new stamp, and filters out spam older than the cutoff. Messages
 * not marked as spam are kept whatever their age. Only when something was removed does it replace
 * PrefsManager.cachedMessages, save the list and call notifyChanged, so an unchanged store is
 * never rewritten.
 */
package app.spam.ui;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.Message;
import data.PrefsManager;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CleanupExpiredSpamJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsManager $repository;

    public CleanupExpiredSpamJob(PrefsManager prefsManager, Continuation continuation) {
        super(2, continuation);
        this.$repository = prefsManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupExpiredSpamJob(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        CleanupExpiredSpamJob cleanupExpiredSpamJob = (CleanupExpiredSpamJob) create(scope, completion);
        Unit unitValue = Unit.INSTANCE;
        cleanupExpiredSpamJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PrefsManager prefsManager = this.$repository;
        // The lock covers the whole check, stamp and rewrite. A second run waiting on it therefore
        // reads the stamp the first run wrote and skips.
        synchronized (PrefsManager.lock) {
            // runs at most once a day and drops spam older than 30 days
            long now = System.currentTimeMillis();
            // With no stored time the default 0 makes the first run sweep at once.
            if (now - prefsManager.prefs.getLong("last_spam_cleanup", 0L) >= DateUtils.DAY_IN_MILLIS) {
                // The stamp is written before filtering, so a run that removes nothing still
                // starts a new one-day wait.
                prefsManager.prefs.edit().putLong("last_spam_cleanup", now).apply();
                // A spam message stamped exactly at the cutoff is kept.
                long cutoff = now - 30 * DateUtils.DAY_IN_MILLIS;
                // Example: at now = 100 days in ms the cutoff is 70 days. Spam stamped at 69 days
                // is dropped, and a non-spam message at day 1 stays. DAY_IN_MILLIS is a long, so
                // 30 times it is computed in long arithmetic.
                List messages = prefsManager.getMessages();
                // The count before filtering is kept so the number of removed messages can be
                // measured afterwards.
                int size = messages.size();
                ArrayList kept = new ArrayList<>();
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    Message message = (Message) next;
                    if (message.isSpam && message.timestamp < cutoff) {
                        continue;
                    }
                    kept.add(next);
                }
                // The kept messages are copied into a mutable list, which becomes both the cached
                // and the saved list.
                List remaining = CollectionsKt.toMutableList((Collection) kept);
                // Example: 10 stored messages with 3 expired spam leave 7, and 10 - 7 = 3 > 0
                // triggers the write. With 0 removed, nothing is saved and no listener is
                // notified.
                if (size - remaining.size() > 0) {
                    PrefsManager.cachedMessages = remaining;
                    prefsManager.saveMessages(remaining);
                    PrefsManager.notifyChanged();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
