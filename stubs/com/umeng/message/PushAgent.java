// Stand-in for UMeng's push SDK (com.umeng.message): a plain stand-in, see README.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Hands each registration a new device token and keeps the aliases bound to this device;
 * answers on the main looper.
 */
public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> aliases = new HashSet<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = UUID.randomUUID().toString().replace("-", "");
        handler.post(() -> callback.onSuccess(token));
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean added = aliases.add(type + ":" + alias);
        handler.post(() -> callback.onMessage(added, added ? "alias added" : "alias exists"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = aliases.remove(type + ":" + alias);
        handler.post(() -> callback.onMessage(removed, removed ? "alias deleted" : "no such alias"));
    }

    public boolean hasAlias(String alias, String type) {
        return aliases.contains(type + ":" + alias);
    }
}
