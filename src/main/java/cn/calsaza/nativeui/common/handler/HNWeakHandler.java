package cn.calsaza.nativeui.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its target weakly and drops messages once the target is gone.
 */
public abstract class HNWeakHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public HNWeakHandler(Looper looper, T ref) {
        super(looper);
        mRef = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        T ref = mRef.get();
        if (ref != null) {
            handleMessage(ref, msg);
        }
    }

    protected abstract void handleMessage(T ref, Message msg);
}
