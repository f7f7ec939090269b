/*
 * Coroutine body that dismisses every message in a captured list by passing each one's timestamp
 * and sender to SmsHelper.dismiss. create copies the captured list and context into a fresh
 * instance tied to the given continuation. invoke builds that instance and runs invokeSuspend
 * directly. The loop has no suspension point, so the whole batch finishes inside that one call and
 * invoke returns Unit.
 */
package app.spam.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.Message;
import sms.SmsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BulkItemActionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final List $items;

    /**
     * The parameter is an ArrayList but the field is a List, and create casts the field back to
     * ArrayList, so only ArrayList instances fit here.
     */
    public BulkItemActionJob(ArrayList arrayList, Context context, Continuation continuation) {
        super(2, continuation);
        this.$items = arrayList;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BulkItemActionJob((ArrayList) this.$items, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        BulkItemActionJob bulkItemActionJob = (BulkItemActionJob) create(scope, completion);
        Unit unitValue = Unit.INSTANCE;
        bulkItemActionJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resume value before any message is touched.
        ResultKt.throwOnFailure(obj);
        Iterator it = this.$items.iterator();
        while (it.hasNext()) {
            // An empty list makes no calls. Any element that is not a Message fails this cast and
            // stops the batch part way through.
            Message message = (Message) it.next();
            SmsHelper.dismiss(this.$context, message.timestamp, message.sender);
        }
        return Unit.INSTANCE;
    }
}
