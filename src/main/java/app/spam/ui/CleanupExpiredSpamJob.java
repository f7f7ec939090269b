package app.spam.ui;

import androidx.compose.runtime.MutableLongState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.Message;
import data.PrefsManager;

public final class CleanupExpiredSpamJob extends a0.i_2 implements g0.e_2 {
    public final PrefsManager $repository;

    public CleanupExpiredSpamJob(PrefsManager prefsManager, Y.d_2 continuation) {
        super(2, continuation);
        this.$repository = prefsManager;
    }

    @Override
    public final Y.d_2 create(Object obj, Y.d_2 continuation) {
        return new CleanupExpiredSpamJob(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p0.z_2 scope = (p0.z_2) obj;
        Y.d_2 completion = (Y.d_2) obj2;
        CleanupExpiredSpamJob cleanupExpiredSpamJob = (CleanupExpiredSpamJob) create(scope, completion);
        U.k_2 unitValue = U.k_2.a;
        cleanupExpiredSpamJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.V(obj);
        PrefsManager prefsManager = this.$repository;
        MutableLongState version = PrefsManager.version;
        // The whole check and sweep holds PrefsManager.lock, so two runs of this job cannot
        // interleave their reads and writes.
        synchronized (PrefsManager.lock) {
            // runs at most once a day and drops spam older than 30 days
            long now = System.currentTimeMillis();
            // 86400000 ms is 24 hours. With no stored time the default 0 makes the first run sweep
            // at once.
            if (now - prefsManager.prefs.getLong("last_spam_cleanup", 0L) >= 86400000L) {
                // Stamped before sweeping, so a run that drops nothing still resets the 24 hour
                // wait.
                prefsManager.prefs.edit().putLong("last_spam_cleanup", now).apply();
                // 2592000000 ms is 30 days. A spam message stamped exactly at the cutoff is kept.
                long cutoff = now - 2592000000L;
                List messages = prefsManager.getAllMessages();
                int size = messages.size();
                ArrayList kept = new ArrayList<>();
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    Message message = (Message) next;
                    // Non-spam messages are kept whatever their age.
                    if (message.isSpam && message.timestamp < cutoff) {
                        continue;
                    }
                    kept.add(next);
                }
                ArrayList remaining = V.u_2.F0(kept);
                // Cache, storage and the change notice are only touched when at least one message
                // was dropped.
                if (size - remaining.size() > 0) {
                    PrefsManager.cachedMessages = remaining;
                    prefsManager.saveMessages(remaining);
                    PrefsManager.notifyChanged();
                }
            }
        }
        return U.k_2.a;
    }
}
