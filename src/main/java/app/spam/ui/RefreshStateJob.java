/*
 * Coroutine body that reloads just two UI states: the stored message list from PrefsManager and
 * the current default-SMS status from SmsHelper. It is a smaller version of LoadPreferencesJob,
 * with no rules and no switches. create rebuilds it with the same captured repository, context and
 * state holders, and invoke runs invokeSuspend directly with no suspension, so both states are set
 * before Unit returns.
 */
package app.spam.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.util.List;

import data.PrefsManager;
import sms.SmsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final MutableState $isDefaultSmsState;
    public final MutableState $messagesState;
    public final PrefsManager $repository;

    /**
     * The continuation is the second parameter here, not the last. create follows this order
     * exactly.
     */
    public RefreshStateJob(PrefsManager prefsManager, Continuation continuation, Context context, MutableState messagesState, MutableState isDefaultSmsState) {
        super(2, continuation);
        this.$repository = prefsManager;
        this.$context = context;
        this.$messagesState = messagesState;
        this.$isDefaultSmsState = isDefaultSmsState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshStateJob(this.$repository, continuation, this.$context, this.$messagesState, this.$isDefaultSmsState);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        RefreshStateJob refreshStateJob = (RefreshStateJob) create(scope, completion);
        Unit unitValue = Unit.INSTANCE;
        refreshStateJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The messages are set before the default-SMS check, so observers of the message state may
        // see the new list while the SMS flag still holds its old value.
        List all = this.$repository.getMessages();
        this.$messagesState.setValue(all);
        this.$isDefaultSmsState.setValue(Boolean.valueOf(SmsHelper.isDefaultSms(this.$context)));
        return Unit.INSTANCE;
    }
}
