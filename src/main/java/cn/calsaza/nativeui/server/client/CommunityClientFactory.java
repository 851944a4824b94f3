/*
 * Wraps a Retrofit CommunityService in callback methods for community video features: the video
 * feed, follow, likes on videos and comments, posting comments and replies, paged comment and
 * reply lists, reports, image and video uploads, and view counts. Most methods enqueue an
 * asynchronous call and turn its outcome into a single HNCallback result. An HTTP error, an empty
 * body or an envelope "state" other than 100 goes to onFail as a NoThrowError. Otherwise the
 * "info" field goes to onSuccess, either as a raw string or parsed with Gson. The upload endpoints
 * use a different envelope whose string "state" is compared to "SUCCESS". batchUploadImageSync
 * instead runs blocking calls on ThreadPoolManager and posts its result back through a Handler.
 */
package cn.calsaza.nativeui.server.client;

import android.os.Handler;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.concurrency.ThreadPoolManager;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.error.NoThrowError;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoInfoResp;
import cn.calsaza.nativeui.server.service.CommunityService;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance holds its own service proxy, built from the Retrofit instance returned by the
 * inherited createRetrofit.
 */
public class CommunityClientFactory extends BaseServerClient {

    /**
     * Used only as the prefix of updateViewCount's log lines.
     */
    public final String TAG = CommunityClientFactory.class.getSimpleName();
    /**
     * Created during field initialisation, so createRetrofit runs while the object is being
     * constructed, before any request method can be called.
     */
    private CommunityService mService = createRetrofit().create(CommunityService.class);

    /**
     * 获取视频列表
     *
     * @param lastKey  上次返回的lastKey
     * @param nextPage 下一页页码
     */
    public void getCommunityVideoInfoList(String lastKey, int nextPage, HNCallback<PageCommunityVideoInfoResp, HNError> callback) {
        // lastKey and nextPage go to the service unchanged; the caller keeps paging state from the
        // previous PageCommunityVideoInfoResp.
        mService.getCommunityVideoInfoList(lastKey, nextPage).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP code and reason phrase, before
                // the JSON envelope is looked at.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                // The envelope is read as an int "state" plus an "info" field whose meaning
                // depends on the state.
                int state = body.get("state").getAsInt();//状态：100成功
                if (state != 100) {
                    // On failure, "info" is treated as a message string, and the server state
                    // becomes the error code; for example state 101 gives NoThrowError(101, info).
                    String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement infoObject = body.get("info");
                    // An explicit JSON null in "info" on a success state is reported as code -1
                    // rather than handed to Gson.
                    if (infoObject.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // The element is serialised back to text and parsed again; sendVideoComment
                    // parses the JsonElement directly to the same effect.
                    PageCommunityVideoInfoResp resp = new Gson().fromJson(infoObject.toString(), PageCommunityVideoInfoResp.class);
                    callback.onSuccess(resp);
                }
            }

            // Retrofit calls onFailure for transport or conversion errors; the Throwable is
            // wrapped as-is.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 关注或取关
     *
     * @param userId   发布者id
     */
    public void followOrNot(String userId, HNCallback<String, HNError> callback) {
        // The client sends only the publisher id, so whether this follows or unfollows is decided
        // by the server; the success string is passed on unchanged.
        mService.followOrNot(userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                // "info" is read before the state is checked, so it must be convertible to a
                // string on both success and failure.
                String info = body.get("info").getAsString();//返回数据或接口提示信息
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 点赞或取消点赞
     *
     * @param videoId  视频id
     */
    public void upOrNotVideo(String videoId, String flag, String userId, HNCallback<String, HNError> callback) {
        // flag and userId go to the service as given; unlike upOrNotComment, no boolean-to-flag
        // mapping is done here.
        mService.upOrNotVideo(videoId, flag, userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                String info = body.get("info").getAsString();//返回数据或接口提示信息
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    // The raw "info" string is the whole success result; nothing is parsed.
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 点赞或取消点赞
     *
     * @param commentId  评论id
     * @param isUp       true点赞 false取消点赞
     */
    public void upOrNotComment(String commentId, boolean isUp, HNCallback<String, HNError> callback) {
        // The boolean becomes the service's type value: true sends "add" and false sends "del".
        String type = isUp ? "add" : "del";
        mService.upOrNotComment(commentId, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                String info = body.get("info").getAsString();//返回数据或接口提示信息
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    // Same envelope handling as followOrNot: state 100 delivers "info" as a
                    // string.
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 发布视频评论
     *
     * @param videoId  视频id
     * @param content  评论内容
     */
    public void sendVideoComment(String videoId, String content, HNCallback<CommunityVideoCommentResp, HNError> callback) {
        // A new comment and a reply (sendCommentReply) both parse "info" into
        // CommunityVideoCommentResp, so callers handle one result type for both.
        mService.sendVideoComment(videoId, content).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement infoObject = body.get("info");
                    if (infoObject.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    // Gson maps the JsonElement straight onto the response class without an
                    // intermediate string.
                    CommunityVideoCommentResp resp = new Gson().fromJson(infoObject, CommunityVideoCommentResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 评论回复
     *
     * @param rid      评论id
     * @param content  回复内容
     */
    public void sendCommentReply(String rid, String content, HNCallback<CommunityVideoCommentResp, HNError> callback) {
        // rid names the comment being replied to; the envelope handling matches sendVideoComment.
        mService.sendCommentReply(rid, content).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement infoObject = body.get("info");
                    if (infoObject.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    CommunityVideoCommentResp resp = new Gson().fromJson(infoObject, CommunityVideoCommentResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取视频评论列表
     *
     * @param aid      视频id
     * @param pageNum  页码
     */
    public void getAllCommentList(String aid, int pageNum, HNCallback<PageCommunityVideoCommentResp, HNError> callback) {
        // pageNum is forwarded as-is; the page object in "info" is parsed into
        // PageCommunityVideoCommentResp.
        mService.getAllCommentList(aid, pageNum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement infoObject = body.get("info");
                    if (infoObject.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    PageCommunityVideoCommentResp resp = new Gson().fromJson(infoObject.toString(), PageCommunityVideoCommentResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 获取某评论的全部回复
     *
     * @param rid      评论id
     * @param pageNum  页码
     */
    public void getAllReplyList(String rid, int pageNum, HNCallback<PageCommunityVideoCommentResp, HNError> callback) {
        // Replies to one comment come back in the same page type as top-level comments.
        mService.getAllReplyList(rid, pageNum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    JsonElement infoObject = body.get("info");
                    if (infoObject.isJsonNull()) {
                        callback.onFail(new NoThrowError(-1, "info is null"));
                        return;
                    }
                    PageCommunityVideoCommentResp resp = new Gson().fromJson(infoObject.toString(), PageCommunityVideoCommentResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 视频举报
     *
     * @param aid      视频id
     */
    public void report(String aid, String type, String reason, String description, HNCallback<String, HNError> callback) {
        // All four report fields are forwarded unchanged; success yields the "info" string.
        mService.report(aid, type, reason, description).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();//状态：100成功
                String info = body.get("info").getAsString();//返回数据或接口提示信息
                if (state != 100) {
                    callback.onFail(new NoThrowError(state, info));
                } else {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 上传图片--统一接口(异步调用)
     */
    public void uploadImageAsync(@NonNull byte[] imageArray, @NonNull HNCallback<String, HNError> callback) {
        // The raw bytes become the whole request body, tagged multipart/form-data; no parts or
        // boundary are built here.
        RequestBody multipartBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageArray);
        mService.uploadImage(multipartBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Success returns the entire response JSON as a string, and no "state" is checked,
                // unlike batchUploadImageSync and uploadVideo.
                callback.onSuccess(body.toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 批量上传图片--统一接口(同步上传--串行)
     */
    public void batchUploadImageSync(@NonNull List<byte[]> mediaList, @NonNull HNCallback<List<String>, HNError> callback) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread with a Looper, and the result is delivered back on that thread.
        Handler handler = new Handler();
        Runnable uploadRunnable = () ->
        {
            // Holds one response JSON string per successful image, in list order; it reaches the
            // caller only if no image failed.
            List<String> successList = new ArrayList<>();
            boolean isExistErrorMedia = false;
            // Each failure overwrites this, so only the last error survives; if items 1 and 3
            // fail, the caller sees item 3's message.
            String errorMsg = "";
            for (int i = 0; i < mediaList.size(); i++) {
                byte[] bytes = mediaList.get(i);
                RequestBody multipartBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
                try {
                    // execute() blocks the pool thread until this upload finishes, so images go up
                    // one at a time in list order. An HTTP error or an empty body skips the item
                    // and records it as the error.
                    Response<JsonObject> resp = mService.uploadImage(multipartBody).execute();
                    if (!resp.isSuccessful()) {
                        isExistErrorMedia = true;
                        errorMsg = resp.message();
                        continue;
                    }
                    JsonObject body = resp.body();
                    if (body == null) {
                        isExistErrorMedia = true;
                        errorMsg = "body is null";
                        continue;
                    }

                    // This upload envelope carries a string state, unlike the int state of the
                    // other endpoints.
                    String state = body.get("state").getAsString();//状态：SUCCESS成功
                    if (!"SUCCESS".equals(state)) {
                        isExistErrorMedia = true;
                        // The state value itself becomes the error text for this item.
                        errorMsg = state;
                    } else {
                        // The whole body is kept, not a single field, so callers parse the upload
                        // result themselves.
                        successList.add(body.toString());
                    }

                } catch (IOException e) {
                    // An IOException on one item is printed and recorded as the error, and the loop
                    // moves on to the next item.
                    e.printStackTrace();
                    isExistErrorMedia = true;
                    errorMsg = e.getMessage();
                }
            }
            // Results are posted once every item has been tried: onFail with the last error if
            // any item failed, else onSuccess.
            if (isExistErrorMedia) {
                // Copied into an effectively final local so the posted lambda can capture it.
                final String mHint = errorMsg;
                // The error code is always -1 here; the HTTP status or state of the failed item is
                // not carried over.
                handler.post(() -> callback.onFail(new NoThrowError(-1, mHint)));
            } else {
                // An empty mediaList skips the loop and lands here, so the caller receives
                // onSuccess with an empty list.
                handler.post(() -> {
                    callback.onSuccess(successList);
                });
            }
        };
        // The method returns at once; the uploads run on a pool thread, and the callback fires
        // later through the handler.
        ThreadPoolManager.getInstance().submit(uploadRunnable);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(int videoTime, String base64Cover, @NonNull byte[] videoArray, @NonNull HNCallback<String, HNError> callback) {
        // Only the video bytes are sent; videoTime and base64Cover never leave the device in this
        // request.
        RequestBody multipartBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoArray);
        mService.uploadVideo(multipartBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject result = response.body();
                if (result == null) {
                    callback.onFail(new NoThrowError(-1, "result is null"));
                    return;
                }

                // Like the batch image upload, success is the string "SUCCESS" rather than the int
                // 100.
                String state = result.get("state").getAsString();
                if (!"SUCCESS".equals(state)) {
                    // The server state is reported as the message with a fixed code of -1.
                    callback.onFail(new NoThrowError(-1, state));
                    return;
                }
                // The two caller values are merged into the parsed response object; addProperty
                // replaces any key of the same name from the server. For example, videoTime 15
                // gives "videoTime":15 in the returned JSON.
                result.addProperty("videoTime", videoTime);
                result.addProperty("videoPoster", base64Cover);
                callback.onSuccess(result.toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * 更新浏览量
     *
     * @param videoId 视频id
     */
    public void updateViewCount(@NonNull String videoId) {
        // Fire-and-forget: there is no callback, and failures are only logged.
        mService.updateViewCount(videoId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    Logger.i(TAG + ", updateViewCount failed, error=" + response.message());
                    return;
                }
                // A non-null body counts as success; its contents are not inspected.
                JsonObject result = response.body();
                if (result == null) {
                    Logger.i(TAG + ", updateViewCount failed, error=body is null");
                    return;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures are logged and otherwise ignored.
                Logger.i(TAG + ", updateViewCount failed, error=" + t.getMessage());
            }
        });
    }
}
