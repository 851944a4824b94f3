/*
 * Holds one page of community videos as three parts: paging info, a key for the following request,
 * and the videos themselves. Each nested VideoInfo carries a video's author, text, media addresses
 * and counters, exposed only through getters. Nothing here sets a field, so values come from
 * whatever fills them from outside.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * A page of community videos; lastKey is the id of the last one, for the next request.
 */
public class PageCommunityVideoInfoResp {

    private PageInfoResp pageInfo;
    private String lastKey;
    /**
     * Stays null until filled from outside, since the class has no constructor or setter for it.
     */
    private List<VideoInfo> list;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public String getLastKey() {
        return lastKey;
    }

    public List<VideoInfo> getList() {
        return list;
    }

    /**
     * Static nested class, so an entry exists without any outer page object.
     */
    public static class VideoInfo {

        private String id;
        private String userid;
        private String username;
        private String photo;
        private String content;
        /**
         * Media addresses are kept as plain strings, and nothing here checks their form.
         */
        private String videoadr;
        private String thumbnail;
        /**
         * The counters and flags below are plain ints returned unchanged, with no range enforced
         * here.
         */
        private int up;
        private int isdz;
        private int browse;
        private int reply;
        private int isfollow;

        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhoto() {
            return photo;
        }

        public String getContent() {
            return content;
        }

        public String getVideoadr() {
            return videoadr;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getUp() {
            return up;
        }

        public int getIsdz() {
            return isdz;
        }

        public int getBrowse() {
            return browse;
        }

        public int getReply() {
            return reply;
        }

        public int getIsfollow() {
            return isfollow;
        }
    }
}
