package app.spam.ui;

import android.content.Context;

import data.Message;
import sms.SmsHelper;

/**
 * Dismisses the single captured message, matched by its timestamp and address.
 */
public final class DismissItemJob extends a0.i_2 implements g0.e_2 {
    public final Context $context;
    public final Message $entry;

    public DismissItemJob(Context context, Message message, Y.d_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$entry = message;
    }

    @Override
    public final Y.d_2 create(Object obj, Y.d_2 continuation) {
        return new DismissItemJob(this.$context, this.$entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p0.z_2 scope = (p0.z_2) obj;
        Y.d_2 completion = (Y.d_2) obj2;
        // Builds the job directly from the captured values, the same job create would give for
        // this completion.
        DismissItemJob dismissItemJob = new DismissItemJob(this.$context, this.$entry, completion);
        U.k_2 unitValue = U.k_2.a;
        dismissItemJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.V(obj);
        SmsHelper.dismiss(this.$context, this.$entry.timestamp, this.$entry.address);
        return U.k_2.a;
    }
}
