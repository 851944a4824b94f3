/*
 * Sets up the home screen in order: it inflates the layout and registers the QQ, Weibo and
 * Facebook login stores. It adds HomeFragment into home_container only on a fresh start, then
 * begins an update check.
 */
package cn.calsaza.uikit.ui.home;

import android.os.Bundle;

import cn.calsaza.business.store.FacebookStore;
import cn.calsaza.business.store.QQStore;
import cn.calsaza.business.store.WeiboStore;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.update.UpdateChecker;

/**
 * The home screen: the site's page in the home fragment, with the login stores registered and an
 * update check.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        registerStores();
        // A recreated activity gets its fragment back from saved state, so adding it again would
        // stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, new HomeFragment())
                    .commit();
        }
        new UpdateChecker(this).checkForUpdates();
    }

    @Override
    protected void registerStores() {
        registerStore("store_qq", new QQStore());
        registerStore("store_weibo", new WeiboStore());
        registerStore("store_facebook", new FacebookStore());
    }
}
