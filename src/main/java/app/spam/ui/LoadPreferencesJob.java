package app.spam.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.text.SimpleDateFormat;

import data.PrefsManager;
import sms.SmsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Fills five UI states in one pass: the default SMS flag, blocked entries, spam entries and two
 * stored switches.
 */
public final class LoadPreferencesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $blockedState;
    public final Context $context;
    public final MutableState $enabledState;
    public final MutableState $masterActiveState;
    public final MutableState $showSpamState;
    public final MutableState $spamState;
    public final PrefsManager $repository;

    public LoadPreferencesJob(Context context, PrefsManager prefsManager, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$repository = prefsManager;
        this.$enabledState = mutableState;
        this.$blockedState = mutableState2;
        this.$spamState = mutableState3;
        this.$masterActiveState = mutableState4;
        this.$showSpamState = mutableState5;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPreferencesJob(this.$context, this.$repository, this.$enabledState, this.$blockedState, this.$spamState, this.$masterActiveState, this.$showSpamState, continuation);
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
        // Checked once here; a change of default SMS app while this runs is not picked up.
        boolean isDefaultSms = SmsHelper.isDefaultSms(this.$context);
        // touches the shared date format so its holder class is initialized
        SimpleDateFormat dateFormat = UiFormats.dateFormat;
        this.$enabledState.setValue(Boolean.valueOf(isDefaultSms));
        PrefsManager prefsManager = this.$repository;
        this.$blockedState.setValue(prefsManager.getMessages());
        this.$spamState.setValue(prefsManager.getRules());
        MutableState<Boolean> mutableState = this.$masterActiveState;
        // A missing key reads as true, so master_active starts on until a value is stored.
        mutableState.setValue(Boolean.valueOf(prefsManager.prefs.getBoolean("master_active", true)));
        MutableState<Boolean> mutableState2 = this.$showSpamState;
        // A missing key reads as false, so spam stays out of the feed until the key is stored as
        // true.
        mutableState2.setValue(Boolean.valueOf(prefsManager.prefs.getBoolean("show_spam_in_feed", false)));
        return Unit.INSTANCE;
    }
}
