/*
 * Pairs the paging info with the list of video comments on one page, both read through getters.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class PageCommunityVideoCommentResp {

    private PageInfoResp pageInfo;
    private List<CommunityVideoCommentResp> list;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<CommunityVideoCommentResp> getList() {
        return list;
    }
}
