package cn.calsaza.nativeui.server.service;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 社区请求接口
 */
public interface CommunityService {

    /**
     * 获取动态的所有评论列表，每页10条
     */
    @GET("/include/ajax.php?service=member&action=getComment&type=circle-dynamic&son=1&pageSize=10")
    Call<JsonObject> getAllCommentList(@Query("aid") String aid,
                                       @Query("page") int page);

    /**
     * 获取评论的所有回复列表，每页10条
     */
    @GET("/include/ajax.php?service=member&action=getChildComment&pageSize=10")
    Call<JsonObject> getAllReplyList(@Query("pid") String pid,
                                     @Query("page") int page);

    /**
     * 获取社区视频列表，每页10条
     */
    @GET("/include/ajax.php?service=circle&action=tlist&pageSize=10&orderby=getviedo")
    Call<JsonObject> getCommunityVideoInfoList(@Query("dynamicid") String dynamicid,
                                               @Query("page") int page);

    /**
     * 更新动态浏览量
     */
    @GET("/include/ajax.php?service=circle&action=dynamicbrowse")
    Call<JsonObject> updateViewCount(@Query("id") String id);

    /**
     * 关注/取消关注
     */
    @GET("/include/ajax.php?service=circle&action=followMember")
    Call<JsonObject> followOrNot(@Query("id") String id);

    /**
     * 点赞/取消点赞
     */
    @GET("/include/ajax.php?service=circle&action=Fabulous")
    Call<JsonObject> upOrNotVideo(@Query("did") String did,
                                  @Query("fbuid") String fbuid,
                                  @Query("dzuid") String dzuid);

    /**
     * 评论点赞/取消点赞
     */
    @GET("/include/ajax.php?service=member&action=dingComment")
    Call<JsonObject> upOrNotComment(@Query("id") String id,
                                    @Query("type") String type);

    /**
     * 社区视频发表评论
     */
    @GET("/include/ajax.php?service=member&action=sendComment&check=1&type=circle-dynamic")
    Call<JsonObject> sendVideoComment(@Query("aid") String aid,
                                      @Query("content") String content);

    /**
     * 评论回复
     */
    @GET("/include/ajax.php?service=member&action=replyComment&check=1")
    Call<JsonObject> sendCommentReply(@Query("id") String id,
                                      @Query("content") String content);

    /**
     * 动态或评论举报
     */
    @GET("/include/ajax.php?service=member&template=complain&module=circle&dopost=detail")
    Call<JsonObject> report(@Query("aid") String aid,
                            @Query("type") String type,
                            @Query("desc") String desc,
                            @Query("phone") String phone);

    /**
     * 社区视频上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=circle&filetype=video")
    Call<JsonObject> uploadVideo(@Part("Filedata\"; filename=\"circleVideo.mp4\"") RequestBody requestBody);

    /**
     * 社区图片上传
     */
    @Multipart
    @POST("/include/upload.inc.php?mod=circle&filetype=image&type=atlas")
    Call<JsonObject> uploadImage(@Part("Filedata\"; filename=\"circleImage.jpg\"") RequestBody requestBody);
}
