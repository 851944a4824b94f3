/*
 * Builds its web view in code, then in onViewCreated attaches the QQ, Weibo and Facebook login
 * actions to it with a status listener that only logs. It then loads the config's android index
 * page if the activity has a config and starts the city check. getWebView hands the view to
 * callers, and the start test uses it to play the page's side.
 */
package cn.calsaza.uikit.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.actions.base.ActionsCreator;
import cn.calsaza.function.listener.StatusListener;
import cn.calsaza.function.util.Logger;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The home page: the config's android index page in a bridge web view that offers the page the
 * QQ, Weibo and Facebook logins.
 */
public class HomeFragment extends BaseHomeFragment {

    private BridgeWebView mWebView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There is no layout file; the bridge web view is the fragment's whole view, built from
        // the inflater's context.
        mWebView = new BridgeWebView(inflater.getContext());
        return mWebView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a BaseActivity, and HomeActivity is one; any other host
        // would throw ClassCastException here.
        BaseActivity activity = (BaseActivity) requireActivity();
        StatusListener statusListener = new StatusListener() {
            @Override
            public void start() {
                Logger.i("page login started");
            }

            @Override
            public void end() {
                Logger.i("page login ended");
            }
        };
        // One ActionsCreator serves all three logins, sharing the activity, the web view and the
        // logging listener.
        ActionsCreator actionsCreator = new ActionsCreator(activity, mWebView, statusListener);
        actionsCreator.qqLogin();
        actionsCreator.weiboLogin();
        actionsCreator.facebookLogin();
        // When appConfig is null, no page loads, but the city check below still runs.
        if (activity.appConfig != null) {
            mWebView.loadUrl(activity.appConfig.getAndroidIndex());
        }
        checkCityToggle(requireContext());
    }

    public BridgeWebView getWebView() {
        return mWebView;
    }

    /**
     * Does nothing here, as do pauseRoll and resumeRoll below.
     */
    @Override
    public void verifyCityDomain() {
    }

    @Override
    public void pauseRoll() {
    }

    @Override
    public void resumeRoll() {
    }
}
