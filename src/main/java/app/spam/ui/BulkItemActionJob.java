package app.spam.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.Message;
import sms.SmsHelper;

/**
 * Dismisses every message in $items, in list order, using the captured context.
 */
public final class BulkItemActionJob extends a0.i_2 implements g0.e_2 {
    public final Context $context;
    public final List $items;

    public BulkItemActionJob(ArrayList arrayList, Context context, Y.d_2 continuation) {
        super(2, continuation);
        this.$items = arrayList;
        this.$context = context;
    }

    @Override
    public final Y.d_2 create(Object obj, Y.d_2 continuation) {
        // The cast holds because the constructor only accepts an ArrayList.
        return new BulkItemActionJob((ArrayList) this.$items, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p0.z_2 scope = (p0.z_2) obj;
        Y.d_2 completion = (Y.d_2) obj2;
        BulkItemActionJob bulkItemActionJob = (BulkItemActionJob) create(scope, completion);
        U.k_2 unitValue = U.k_2.a;
        bulkItemActionJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.V(obj);
        // An empty list dismisses nothing; each message is matched by its timestamp and address.
        Iterator it = this.$items.iterator();
        while (it.hasNext()) {
            Message message = (Message) it.next();
            SmsHelper.dismiss(this.$context, message.timestamp, message.address);
        }
        return U.k_2.a;
    }
}
