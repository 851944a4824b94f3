package cn.calsaza.nativeui.server.resp;

/**
 * A comment on a video, or a reply to a comment (sid is the comment replied to, "0" for none).
 */
public class CommunityVideoCommentResp {

    private String id;
    private String aid;
    private String sid;
    private String userid;
    private String username;
    private String content;
    private int zan;
    private int isZan;
    private int replyCount;
    private String pubdate;

    public String getId() {
        return id;
    }

    public String getAid() {
        return aid;
    }

    public String getSid() {
        return sid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public int getZan() {
        return zan;
    }

    public int getIsZan() {
        return isZan;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getPubdate() {
        return pubdate;
    }
}
