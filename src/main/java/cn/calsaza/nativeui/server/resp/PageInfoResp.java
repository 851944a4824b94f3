/*
 * Holds the page number, the page size, the total pages and the total items as plain ints. Each
 * stays zero until filled, because there are no setters.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * The paging part of a page answer.
 */
public class PageInfoResp {

    private int page;
    private int pageSize;
    private int totalPage;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
