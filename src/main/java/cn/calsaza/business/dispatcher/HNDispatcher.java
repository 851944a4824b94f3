package cn.calsaza.business.dispatcher;

import cn.calsaza.business.actions.base.Action;
import cn.calsaza.business.store.base.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes each action to the one store registered under its key. A later registration under the
 * same key replaces the earlier store; an action with no store is dropped.
 */
public class HNDispatcher {

    private static final HNDispatcher DEFAULT = new HNDispatcher();

    private final Map<String, Store> stores = new HashMap<>();

    public static HNDispatcher getDefault() {
        return DEFAULT;
    }

    public void register(String key, Store store) {
        stores.put(key, store);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(String key, Action action) {
        Store store = stores.get(key);
        if (store != null) {
            store.onAction(action);
        }
    }
}
