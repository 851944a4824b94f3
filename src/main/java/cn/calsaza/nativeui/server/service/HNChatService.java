package cn.calsaza.nativeui.server.service;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * IM聊天请求
 */
public interface HNChatService {

    /**
     * 获取IM的token
     *
     * @param userId 用户userId
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImToken")
    Call<JsonObject> requestKumanToken(
            @Query("userid") int userId);

    /**
     * 上传私信语音
     *
     * @param body 请求消息体
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=siteConfig&filetype=audio&type=im")
    Call<JsonObject> uploadPrivateAudio(@Part("Filedata\"; filename=\"audio.mp3\"")
                                                RequestBody body);

    /**
     * 上传私信视频
     *
     * @param body 请求消息体
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=siteConfig&filetype=video&type=im")
    Call<JsonObject> uploadPrivateVideo(@Part("Filedata\"; filename=\"video.mp4\"")
                                                RequestBody body);

    /**
     * 上传私信图片
     *
     * @param body 请求消息体
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=siteConfig&filetype=image&type=im")
    Call<JsonObject> uploadPrivateImage(@Part("Filedata\"; filename=\"picture.jpg\"")
                                                RequestBody body);

    /**
     * 发送聊天消息
     *
     * @param map 消息体拼接参数
     */
    @POST("/include/ajax.php?service=siteConfig&action=sendImChat")
    Call<JsonObject> sendChatMsg(@QueryMap Map<String, String> map);

    /**
     * 获取好友列表
     *
     * @param userId 用户userId
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImFriendList&type=temp")
    Call<JsonObject> getFriendsList(
            @Query("userid") String userId);

    /**
     * 根据用户mark校验单聊关系
     *
     * @param from   用户登录后token
     * @param userId 用户userId
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImToken")
    Call<JsonObject> verifyFriendship(
            @Query("from") String from,
            @Query("userid") String userId);

    /**
     * 根据keyword查询用户
     *
     * @param keywords 关键字
     */
    @GET("/include/ajax.php?service=siteConfig&action=searchMember")
    Call<JsonObject> searchFriend(
            @Query("keywords") String keywords);

    /**
     * 根据用户mark添加用户
     *
     * @param userId 用户userId
     * @param mark   私信用户的mark
     */
    @GET("/include/ajax.php?service=siteConfig&action=applyFriend&note=test")
    Call<JsonObject> addFriend(
            @Query("userid") String userId,
            @Query("tid") String mark);

    /**
     * 加入直播间
     */
    @GET("/include/ajax.php?service=siteConfig&action=joinChatRoom")
    Call<JsonObject> joinChatRoom(@Query("from") String from,
                                  @Query("userid") String id,
                                  @Query("mark") String mark);

    /**
     * 发送直播间消息
     *
     * @param from        用户登录后token
     * @param userId      用户userId
     * @param mark        私信用户的mark
     * @param contentType 私信内容类型
     * @param content     私信内容
     */
    @GET("/include/ajax.php?service=siteConfig&action=sendImChatRoom")
    Call<JsonObject> sendRoomMsg(@Query("from") String from,
                                 @Query("userid") String userId,
                                 @Query("mark") String mark,
                                 @Query("contentType") String contentType,
                                 @Query("content") String content);

    /**
     * 获取直播间历史消息
     *
     * @param from   用户登录后token
     * @param userId 用户userId
     * @param mark   私信用户的mark
     * @param time   消息时间
     * @param page   当前页
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImChatRoomLog&pageSize=10")
    Call<JsonObject> getLiveRoomMsgList(@Query("from") String from,
                                        @Query("userid") String userId,
                                        @Query("mark") String mark,
                                        @Query("time") String time,
                                        @Query("page") int page);

    /**
     * 获取私聊消息展示列表
     *
     * @param userId 用户的userId
     * @param from   用户登录后token
     * @param to     接收方的token
     * @param time   消息时间
     * @param page   当前页
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImChatLog&pageSize=20")
    Call<JsonObject> getPrivateChatMsgList(@Query("userid") String userId,
                                           @Query("from") String from,
                                           @Query("to") String to,
                                           @Query("time") String time,
                                           @Query("page") int page);
}
