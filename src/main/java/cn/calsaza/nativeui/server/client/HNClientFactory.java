package cn.calsaza.nativeui.server.client;

import android.os.Handler;
import android.os.Looper;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppVersion;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.concurrency.ThreadPoolManager;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.error.NoThrowError;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.service.HNService;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the HNService calls that the app makes, with CommunityClientFactory's error shapes: an
 * HTTP error keeps its code and message, a missing body or a JSON-null info uses code -1, a state
 * other than 100 becomes the code with info as the message, a network failure wraps the
 * Throwable.
 */
public class HNClientFactory extends BaseServerClient {

    private HNService mService = createRetrofit().create(HNService.class);

    /**
     * The app config. appConfig.json is the plain config object, with no state envelope.
     */
    public void getAppConfig(HNCallback<AppConfigModel, HNError> callback) {
        mService.getAppConfigInfo(1.0).enqueue(new BodyCallback(callback) {
            @Override
            void onBody(JsonObject body) {
                callback.onSuccess(JSON.parseObject(body.toString(), AppConfigModel.class));
            }
        });
    }

    /**
     * The Android release named in the app config.
     */
    public void getUpdateInfo(HNCallback<AppVersion, HNError> callback) {
        mService.getAppConfigInfo(1.0).enqueue(new BodyCallback(callback) {
            @Override
            void onBody(JsonObject body) {
                callback.onSuccess(new Gson().fromJson(body, AppVersion.class));
            }
        });
    }

    public void getUserInfo(String userId, HNCallback<HNUserInfoResp, HNError> callback) {
        mService.getUserInfo(userId).enqueue(new InfoCallback(callback) {
            @Override
            void onInfo(JsonElement info) {
                callback.onSuccess(new Gson().fromJson(info, HNUserInfoResp.class));
            }
        });
    }

    /**
     * The language text of region, as JSON text.
     */
    public void getMultiLanguageText(String region, HNCallback<String, HNError> callback) {
        mService.getMultiLanguageText(region).enqueue(new InfoCallback(callback) {
            @Override
            void onInfo(JsonElement info) {
                callback.onSuccess(info.toString());
            }
        });
    }

    /**
     * The site city that serves the place; a place that none serves answers a state other than 100.
     */
    public void verifyLocationCity(String province, String city, String district, HNCallback<SiteCityResp, HNError> callback) {
        mService.verifyLocationCity(province, city, district).enqueue(new InfoCallback(callback) {
            @Override
            void onInfo(JsonElement info) {
                callback.onSuccess(new Gson().fromJson(info, SiteCityResp.class));
            }
        });
    }

    /**
     * Streams the file at url into target on the shared pool, then answers on the main thread.
     */
    public void downloadNewerApk(String url, File target, HNCallback<File, HNError> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().submit(() -> {
            HNError error = null;
            try {
                Response<ResponseBody> response = mService.downloadNewerApk(url).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    error = new NoThrowError(response.code(), response.message());
                } else if (body == null) {
                    error = new NoThrowError(-1, "body is null");
                } else {
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                error = new NoThrowError(e);
            }
            HNError fail = error;
            handler.post(() -> {
                if (fail != null) {
                    callback.onFail(fail);
                } else {
                    callback.onSuccess(target);
                }
            });
        });
    }

    /**
     * Checks the HTTP status and the body, then hands the body on.
     */
    private abstract static class BodyCallback implements Callback<JsonObject> {

        private final HNCallback<?, HNError> mCallback;

        BodyCallback(HNCallback<?, HNError> callback) {
            mCallback = callback;
        }

        abstract void onBody(JsonObject body);

        void fail(HNError error) {
            mCallback.onFail(error);
        }

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (!response.isSuccessful()) {
                fail(new NoThrowError(response.code(), response.message()));
                return;
            }
            JsonObject body = response.body();
            if (body == null) {
                fail(new NoThrowError(-1, "body is null"));
                return;
            }
            onBody(body);
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            fail(new NoThrowError(t));
        }
    }

    /**
     * Also reads the {state, info} envelope and hands on the info of a state 100 answer.
     */
    private abstract static class InfoCallback extends BodyCallback {

        InfoCallback(HNCallback<?, HNError> callback) {
            super(callback);
        }

        abstract void onInfo(JsonElement info);

        @Override
        void onBody(JsonObject body) {
            int state = body.get("state").getAsInt();//状态：100成功
            if (state != 100) {
                fail(new NoThrowError(state, body.get("info").getAsString()));
                return;
            }
            JsonElement info = body.get("info");
            if (info.isJsonNull()) {
                fail(new NoThrowError(-1, "info is null"));
                return;
            }
            onInfo(info);
        }
    }
}
