/*
 * Coroutine body that dismisses one captured message by passing its timestamp and sender to
 * SmsHelper.dismiss. invoke builds a new instance straight from the captured context and message,
 * not through create, and then runs invokeSuspend at once. There is no suspension point, so the
 * dismiss call finishes before Unit is returned.
 */
package app.spam.ui;

import android.content.Context;

import data.Message;
import sms.SmsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissItemJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Message $entry;

    public DismissItemJob(Context context, Message message, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$entry = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissItemJob(this.$context, this.$entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // This copies the same two fields that create copies, so the two paths give identical
        // instances.
        DismissItemJob dismissItemJob = new DismissItemJob(this.$context, this.$entry, completion);
        Unit unitValue = Unit.INSTANCE;
        dismissItemJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure carried by the resume value is rethrown before dismissing anything.
        ResultKt.throwOnFailure(obj);
        SmsHelper.dismiss(this.$context, this.$entry.timestamp, this.$entry.sender);
        return Unit.INSTANCE;
    }
}
