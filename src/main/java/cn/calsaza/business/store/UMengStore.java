/*
 * Applies the keys that ActionsCreator gathered: an init_umeng action passes the QQ, WeChat and
 * Weibo pairs from its data map to PlatformConfig. Any other type only updates the base store's
 * references.
 */
package cn.calsaza.business.store;

import cn.calsaza.business.actions.base.Action;
import cn.calsaza.business.store.base.Store;

import com.umeng.socialize.PlatformConfig;

import java.util.Map;

/**
 * On the init action, hands the share and login keys to UMeng's PlatformConfig.
 */
public class UMengStore extends Store<Action> {

    @Override
    public void onAction(Action action) {
        // Stores this action's activity, web view and listener in the base fields before the type
        // is checked.
        super.onAction(action);
        if ("init_umeng".equals(action.getType())) {
            Map<String, Object> data = action.getData();
            // A key that was never set yields null here; a value that is not a String throws
            // ClassCastException.
            PlatformConfig.setQQZone((String) data.get("qqAppId"), (String) data.get("qqAppKey"));
            PlatformConfig.setWeixin((String) data.get("wechatAppId"), (String) data.get("wechatSecret"));
            PlatformConfig.setSinaWeibo((String) data.get("weiboAkey"), (String) data.get("weiboSkey"));
        }
    }
}
