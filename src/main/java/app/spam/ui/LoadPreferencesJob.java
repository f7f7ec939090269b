/*
 * Coroutine body that reads the current values once and writes them into Compose MutableState
 * holders owned by the caller. The default-SMS check comes from SmsHelper, and everything else
 * comes from PrefsManager: the message list, the rules, and the "master_active" and
 * "show_spam_in_feed" booleans. create passes the same holders on, so a fresh instance writes to
 * the same UI state. invoke runs invokeSuspend directly, and there is no suspension point, so
 * every state is set before it returns.
 */
package app.spam.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import data.PrefsManager;
import sms.SmsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Fills five UI states in one pass: the default SMS flag, the messages, the spam rules and two
 * stored switches.
 */
public final class LoadPreferencesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $messagesState;
    public final Context $context;
    public final MutableState $isDefaultSmsState;
    public final MutableState $masterActiveState;
    public final MutableState $showSpamState;
    public final MutableState $rulesState;
    public final PrefsManager $repository;

    /**
     * The constructor's parameter order differs from the field order. create must pass arguments
     * in this constructor order, or states would be swapped.
     */
    public LoadPreferencesJob(Context context, PrefsManager prefsManager, MutableState isDefaultSmsState, MutableState messagesState, MutableState rulesState, MutableState masterActiveState, MutableState showSpamState, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$repository = prefsManager;
        this.$isDefaultSmsState = isDefaultSmsState;
        this.$messagesState = messagesState;
        this.$rulesState = rulesState;
        this.$masterActiveState = masterActiveState;
        this.$showSpamState = showSpamState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPreferencesJob(this.$context, this.$repository, this.$isDefaultSmsState, this.$messagesState, this.$rulesState, this.$masterActiveState, this.$showSpamState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        LoadPreferencesJob loadPreferencesJob = (LoadPreferencesJob) create(scope, completion);
        Unit unitValue = Unit.INSTANCE;
        loadPreferencesJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The default-SMS status is asked of the system on every run, not read from preferences,
        // so it reflects the current setting.
        boolean isDefaultSms = SmsHelper.isDefaultSms(this.$context);
        this.$isDefaultSmsState.setValue(Boolean.valueOf(isDefaultSms));
        PrefsManager prefsManager = this.$repository;
        // Messages and rules are read through PrefsManager, not from raw preference keys.
        this.$messagesState.setValue(prefsManager.getMessages());
        this.$rulesState.setValue(prefsManager.getRules());
        // An absent "master_active" key reads as true, so this switch starts on before anything is
        // stored.
        this.$masterActiveState.setValue(Boolean.valueOf(prefsManager.prefs.getBoolean("master_active", true)));
        // An absent "show_spam_in_feed" key reads as false, so this switch starts off until it is
        // stored as true.
        this.$showSpamState.setValue(Boolean.valueOf(prefsManager.prefs.getBoolean("show_spam_in_feed", false)));
        return Unit.INSTANCE;
    }
}
