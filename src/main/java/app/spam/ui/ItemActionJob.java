/*
 * Coroutine body that passes one captured message's timestamp and sender to SmsHelper.dismiss, the
 * same work DismissItemJob does. invoke builds the new instance directly from the captured fields
 * and not through create, then runs invokeSuspend synchronously. With no suspension point, the
 * dismiss completes before Unit comes back.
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

public final class ItemActionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Message $entry;

    public ItemActionJob(Context context, Message message, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$entry = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ItemActionJob(this.$context, this.$entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // The same fields as in create go into this instance, so both paths behave alike.
        ItemActionJob itemActionJob = new ItemActionJob(this.$context, this.$entry, completion);
        Unit unitValue = Unit.INSTANCE;
        itemActionJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure carried by the resume value before the dismiss call.
        ResultKt.throwOnFailure(obj);
        SmsHelper.dismiss(this.$context, this.$entry.timestamp, this.$entry.sender);
        return Unit.INSTANCE;
    }
}
