package cn.calsaza.nativeui.server.service;

import cn.calsaza.nativeui.server.resp.AllBottomNavigationResp;
import cn.calsaza.nativeui.server.resp.AllFuncNavigationResp;
import cn.calsaza.nativeui.server.resp.AllSiteCityResp;
import cn.calsaza.nativeui.server.resp.ChatResultResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.LiveOnlineResp;
import cn.calsaza.nativeui.server.resp.PostCategoryListResp;
import cn.calsaza.nativeui.server.resp.PostVideoLinkResp;
import cn.calsaza.nativeui.server.resp.RongTokenResp;
import cn.calsaza.nativeui.server.resp.UploadResp;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求相关接口
 */
public interface HNService {

    /**
     * 获取config地址
     *
     * @param version 版本号
     */
    @GET("/api/appConfig.json")
    Call<JsonObject> getAppConfigInfo(
            @Query("v") double version);

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    @GET("/include/ajax.php?service=member&action=detail")
    Call<JsonObject> getUserInfo(@Query("id") String userId);

    /**
     * 获取语言配置文本
     */
    @GET("/include/json.php?action=lang&type=app")
    Call<JsonObject> getMultiLanguageText(
            @Query("region") String region);

    /**
     * 获取首页轮播图列表
     */
    @GET("/include/json.php?action=adjs&model=siteConfig&title=appHomeAdv&type=json")
    Call<List<ImageAdResp>> getHomeTopBannerList(
            @Query("cityid") int cityId);

    /**
     * 获取礼物列表信息
     */
    @GET("/include/ajax.php?service=live&action=getChatDetail&type=1")
    Call<JsonObject> getGiftInfo(
            @Query("h_id") String h_id);

    /**
     * 获取贴子论坛列表的一级菜单
     */
    @GET("/include/ajax.php?service=tieba&action=type")
    Call<PostCategoryListResp> getPostFirstCategoryList();

    /**
     * 获取贴子论坛列表的二级菜单
     */
    @GET("/include/ajax.php?service=tieba&action=type")
    Call<PostCategoryListResp> getPostSecondCategoryList(
            @Query("type") int type);

    /**
     * 获取未读信息的统计
     *
     * @param userId 用户id
     */
    @GET("/include/ajax.php?service=member&action=message&type=tongji&im=1")
    Call<JsonObject> getUnreadMessageNum(@Query("userid") int userId);

    /**
     * 获取所有首页功能配置
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteModule&page=touchHome")
    Call<AllFuncNavigationResp> getAllFuncInfoList();

    /**
     * 获取所有首页底部导航配置
     */
    @GET("/include/ajax.php?service=siteConfig&action=touchHomePageFooter&version=2.0")
    Call<AllBottomNavigationResp> getAllBottomNavigationInfoList();

    /**
     * 获取所有城市的分站信息
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteCity")
    Call<AllSiteCityResp> getAllSiteCity();

    /**
     * 校验城市域名状态信息
     */
    @GET("/include/ajax.php?service=siteConfig&action=verifyCityDomain")
    Call<JsonObject> verifyCityDomain(
            @Query("domain") String domain);

    /**
     * 校验经纬度城市信息
     */
    @GET("/include/ajax.php?service=siteConfig&action=verifyCity")
    Call<JsonObject> verifyLocationCity(
            @Query("region") String region,
            @Query("city") String city,
            @Query("district") String district);

    /**
     * 发送评论
     *
     * @param h_id     直播id
     * @param userId   userid
     * @param username username
     * @param photo    userphoto
     * @param content  评论
     */
    @GET("/include/ajax.php?service=live&action=chatTalk")
    Call<JsonObject> sendComment(@Query("chatid") String h_id,
                                 @Query("userid") String userId,
                                 @Query("username") String username,
                                 @Query("userphoto") String photo,
                                 @Query("content") String content);

    /**
     * 获取直播在线人数
     */
    @GET("/include/ajax.php?service=live&action=describeLiveStreamOnlineUserNum")
    Call<LiveOnlineResp> requestLiveOnLineNum(
            @Query("StreamName") String streamName);

    /**
     * 获取贴子视频链接
     *
     * @param url 视频
     */
    @GET("/include/videoUrl.php")
    Call<PostVideoLinkResp> getPostVideoUrl(
            @Query("url") String url);

    /**
     * 贴子图片上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=tieba&filetype=image&type=atlas")
    Call<UploadResp> postPictures(
            @Part("Filedata\"; filename=\"picture.jpg\"") RequestBody requestBody);

    /**
     * 贴子视频上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=tieba&filetype=video")
    Call<UploadResp> postVideo(
            @Part("Filedata\"; filename=\"video.mp4\"") RequestBody requestBody);

    /**
     * 贴子语音上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=tieba&filetype=audio")
    Call<UploadResp> postRecord(
            @Part("Filedata\"; filename=\"audio.mp3\"") RequestBody requestBody);

    /**
     * 发布贴子
     */
    @POST("/include/ajax.php?service=tieba&action=sendPublish&app=1")
    Call<JsonObject> post(
            @Body JsonObject jsonObject);

    /**
     * 动态图片上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&filetype=image&type=atlas")
    Call<UploadResp> uploadDynamicSingleImage(
            @Part("Filedata\"; filename=\"dynamicImage.jpg\"") RequestBody requestBody);

    /**
     * 动态发布删除图片
     */
    @POST("/include/upload.inc.php?mod=dating&type=delatlas")
    Call<JsonObject> deleteDynamicSingleImage(
            @Query("picpath") String filePaths);

    /**
     * 动态视频上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&filetype=video")
    Call<UploadResp> uploadDynamicSingleVideo(
            @Part("Filedata\"; filename=\"dynamicVideo.mp4\"") RequestBody requestBody);

    /**
     * 动态发布删除视频
     *
     * @param filePath 视频地址
     */
    @POST("/include/upload.inc.php?mod=dating&type=delVideo")
    Call<JsonObject> deleteDynamicSingleVideo(
            @Query("picpath") String filePath);

    /**
     * 动态发布
     */
    @POST("/include/ajax.php?service=dating&action=putCircle&app=1")
    Call<JsonObject> postDynamic(
            @Body JsonObject jsonObject);

    /**
     * 交友认证视频上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&filetype=video")
    Call<UploadResp> uploadDatingAuthVideo(
            @Part MultipartBody.Part videoPart);

    /**
     * 交友语音上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&filetype=audio&app=1")
    Call<UploadResp> uploadDatingRecord(
            @Part MultipartBody.Part audioPart);

    /**
     * 申请直播间id
     */
    @GET("/include/ajax.php?service=live&action=createRoom")
    Call<JsonObject> requestLiveChatRoomId(@Query("userid") int userId,
                                           @Query("id") int id);

    /**
     * 获取私信历史消息列表
     */
    @GET("/include/ajax.php?service=siteConfig&action=getChatTalk&mod=dating&app=1")
    Call<JsonObject> requestHistoryPrivateMsgList(@Query("userid1") int userId,
                                                  @Query("userid2") int userId2,
                                                  @Query("page") int page,
                                                  @Query("pageSize") int pageSize);

    /**
     * 获取融云token
     */
    @GET("/include/ajax.php?service=siteConfig&action=getRongCloudToken")
    Call<RongTokenResp> requestRongToken(@Query("id") int id,
                                         @Query("type") String type);

    /**
     * 设置隐身状态
     */
    @POST("/include/ajax.php?service=dating&action=visitOper&type=stealth")
    Call<JsonObject> setChatStealth(@Query("id") int id,
                                    @Query("type10") int type10,
                                    @Query("type11") int type11,
                                    @Query("type12") int type12);

    /**
     * 更新直播观看时长
     *
     * @param hid        直播id
     * @param time       时长
     * @param actualTime 真实观看时长
     */
    @GET("/include/ajax.php?service=live&action=updateTime")
    Call<JsonObject> sendLiveTime(@Query("id") int hid,
                                  @Query("time") String time,
                                  @Query("livetime") String actualTime);

    /**
     * 获取直播间在线人数
     *
     * @param streamName 直播的StreamName
     */
    @GET("/include/ajax.php?service=live&action=getLiveNum")
    Call<JsonObject> requestLiveViewersNum(@Query("Streamname") String streamName);

    /**
     * 发送私信图片消息
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&chat=1&filetype=image&type=atlas")
    Call<JsonObject> uploadSinglePrivateImageMsg(@Query("from") int from,
                                                 @Query("to") int to,
                                                 @Part("Filedata\"; filename=\"image.jpg\"") RequestBody requestBody,
                                                 @Query("date") String date);

    /**
     * 发送私信文字消息
     */
    @GET("/include/ajax.php?service=siteConfig&action=sendChatTalk&mod=dating")
    Call<JsonObject> uploadSinglePrivateTextMsg(@Query("from") int from,
                                                @Query("to") int to,
                                                @Query("msg") String msg,
                                                @Query("date") String date);

    /**
     * 文件下载
     *
     * @param url apk路径
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadNewerApk(@Url String url);

    /**
     * 发送私信语音消息
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=dating&chat=1&filetype=audio")
    Call<JsonObject> uploadSinglePrivateVoiceMsg(@Query("from") int from,
                                                 @Query("to") int to,
                                                 @Part("Filedata\"; filename=\"voice.amr\"") RequestBody requestBody,
                                                 @Query("date") String date,
                                                 @Query("duration") int duration);

    /**
     * 获取聊天用户信息
     *
     * @param from 发送方id
     * @param to   接收方id
     */
    @GET("/include/ajax.php?service=dating&action=getChatUserInfo")
    Call<ChatResultResp> getChatInfo(@Query("from") int from,
                                     @Query("to") int to);
}
