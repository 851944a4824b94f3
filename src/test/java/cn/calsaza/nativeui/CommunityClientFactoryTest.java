/*
 * Runs CommunityClientFactory against the stub site server, which is started once for the class,
 * and covers video paging, view counts, follows, likes, comments, reports and uploads. It also
 * covers the shapes of the errors the client reports. Each client call takes an HNCallback: ok and
 * fail hand it a Result, poll with waitFor until either callback lands, and assert which one came.
 * Server state persists between calls, so each assertion reads the effect of the calls before it.
 * errorShapes instead points the static site address at a MockWebServer and queues one response
 * per call.
 */
package cn.calsaza.nativeui;

import static cn.calsaza.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.calsaza.TestSupport;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.error.NoThrowError;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.nativeui.server.client.CommunityClientFactory;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoInfoResp;
import cn.calsaza.nativeui.server.service.CommunityService;
import cn.calsaza.nativeui.server.service.HNChatService;
import cn.calsaza.nativeui.server.service.HNService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import stubserver.SiteServer;

/** The community server client against the stub site server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityClientFactoryTest {

    /**
     * Kept so reportIsRecorded can read what the server recorded.
     */
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // startSite sets the site.address property before any client is built.
        server = TestSupport.startSite();
    }

    /** Videos come in pages of ten, by page or after a lastKey; a view raises the count. */
    @Test
    public void videosArePagedAndViewsCounted() {
        CommunityClientFactory client = new CommunityClientFactory();
        PageCommunityVideoInfoResp first = ok(cb -> client.getCommunityVideoInfoList(null, 1, cb));
        assertEquals(10, first.getList().size());
        assertEquals("1", first.getList().get(0).getId());
        // Page 1 holds ids 1 to 10 of 12 in all, and the page's last id comes back as lastKey.
        assertEquals("10", first.getLastKey());
        assertEquals(12, first.getPageInfo().getTotalCount());
        assertEquals("11", video(client, null, 2, 0).getId());
        // With a lastKey of 10 the list starts after id 10 even though page 1 is asked for, so it
        // matches page 2.
        assertEquals("11", video(client, "10", 1, 0).getId());
        // The view count is raised with no callback, so waitFor polls until the browse count of
        // the video at index 2 of page 1 reads 31.
        client.updateViewCount("3");
        waitFor(() -> video(client, null, 1, 2).getBrowse() == 31);
    }

    /** Following a user toggles on the server and back. */
    @Test
    public void followToggles() {
        CommunityClientFactory client = new CommunityClientFactory();
        // The same call follows, then unfollows, with a different message each time. In between,
        // the video at index 2 shows isfollow 1.
        assertEquals("关注成功", ok(cb -> client.followOrNot("1003", cb)));
        assertEquals(1, video(client, null, 1, 2).getIsfollow());
        assertEquals("已取消关注", ok(cb -> client.followOrNot("1003", cb)));
    }

    /** A video like toggles per liking user; a comment like is added and removed. */
    @Test
    public void likesToggle() {
        CommunityClientFactory client = new CommunityClientFactory();
        // Likes are kept per liking user: 2001 and 2002 like, then 2001 again removes only its own
        // like. After that, the video at index 6 of page 1 is expected to show 4 likes.
        assertEquals("点赞成功", ok(cb -> client.upOrNotVideo("7", "1001", "2001", cb)));
        assertEquals("点赞成功", ok(cb -> client.upOrNotVideo("7", "1001", "2002", cb)));
        assertEquals("已取消点赞", ok(cb -> client.upOrNotVideo("7", "1001", "2001", cb)));
        assertEquals(4, video(client, null, 1, 6).getUp());
        CommunityVideoCommentResp comment = ok(cb -> client.sendVideoComment("8", "nice", cb));
        // A comment like takes a flag rather than toggling: true adds and false removes, and both
        // answer with the same message.
        assertEquals("操作成功", ok(cb -> client.upOrNotComment(comment.getId(), true, cb)));
        assertEquals("操作成功", ok(cb -> client.upOrNotComment(comment.getId(), false, cb)));
    }

    /** New comments and replies come back and are listed in pages of ten. */
    @Test
    public void commentsAndRepliesArePaged() {
        CommunityClientFactory client = new CommunityClientFactory();
        // A comment carries its video id as aid and sid 0, whereas a reply carries its parent's id
        // as sid.
        CommunityVideoCommentResp first = ok(cb -> client.sendVideoComment("9", "c0", cb));
        assertEquals("9", first.getAid());
        assertEquals("0", first.getSid());
        // Ten more comments make 11, so page 1 is full and page 2 holds one. The reply sent below
        // is not counted among them.
        for (int i = 1; i <= 10; i++) {
            String text = "c" + i;
            ok(cb -> client.sendVideoComment("9", text, cb));
        }
        CommunityVideoCommentResp reply = ok(cb -> client.sendCommentReply(first.getId(), "r", cb));
        assertEquals(first.getId(), reply.getSid());
        assertEquals("r", reply.getContent());
        PageCommunityVideoCommentResp page1 = ok(cb -> client.getAllCommentList("9", 1, cb));
        assertEquals(10, page1.getList().size());
        assertEquals(11, page1.getPageInfo().getTotalCount());
        PageCommunityVideoCommentResp page2 = ok(cb -> client.getAllCommentList("9", 2, cb));
        // c0, the first comment sent, opens page 2, so comments are listed newest first.
        assertEquals("c0", page2.getList().get(0).getContent());
        // Replies are listed apart from comments, by the id of their parent comment.
        PageCommunityVideoCommentResp replies = ok(cb -> client.getAllReplyList(first.getId(), 1, cb));
        assertEquals(1, replies.getList().size());
        assertEquals(reply.getId(), replies.getList().get(0).getId());
    }

    /** A report is recorded by the server. */
    @Test
    public void reportIsRecorded() {
        // Taking the size first lets the lookup find this report even if reports were recorded
        // earlier.
        int before = server.reports().size();
        assertEquals("举报成功", ok(cb -> new CommunityClientFactory().report("12", "1", "spam", "details", cb)));
        JsonObject report = server.reports().get(before);
        assertEquals("12", report.get("aid").getAsString());
        assertEquals("1", report.get("type").getAsString());
        assertEquals("spam", report.get("desc").getAsString());
    }

    /** Uploads serve the same bytes back; a batch keeps order, and a refused image fails it. */
    @Test
    public void uploadsServeTheBytesBack() throws Exception {
        CommunityClientFactory client = new CommunityClientFactory();
        byte[] a = {1, 2, 3};
        byte[] b = {4, 5};
        String single = ok(cb -> client.uploadImageAsync(a, cb));
        // An upload answers with a JSON text whose state is SUCCESS and whose url serves the
        // stored bytes, which served reads back.
        assertEquals("SUCCESS", json(single).get("state").getAsString());
        assertArrayEquals(a, served(single));
        // The empty middle image is refused. The whole batch then fails with code -1 and the
        // refusal message, and no list of the good urls comes back.
        HNError refused = fail(cb -> client.batchUploadImageSync(Arrays.asList(a, new byte[0], b), cb));
        assertEquals(-1, refused.code());
        assertEquals("未选择上传文件", refused.msg());
        List<?> done = ok(cb -> client.batchUploadImageSync(Arrays.asList(a, b), cb));
        // A successful batch keeps input order: entry i serves image i.
        assertEquals(2, done.size());
        assertArrayEquals(a, served((String) done.get(0)));
        assertArrayEquals(b, served((String) done.get(1)));
        // The video upload echoes its duration and poster beside the url of the uploaded bytes.
        String video = ok(cb -> client.uploadVideo(15, "cover", b, cb));
        assertEquals(15, json(video).get("videoTime").getAsInt());
        assertEquals("cover", json(video).get("videoPoster").getAsString());
        assertArrayEquals(b, served(video));
    }

    /** Every declared server call is valid for the app's Retrofit. */
    @Test
    public void servicesValidate() {
        // An anonymous subclass exposes the app's Retrofit with validateEagerly on. As a result,
        // create checks every method of each service interface at once and throws on any bad
        // declaration.
        Retrofit retrofit = new BaseServerClient() {
            Retrofit eager() {
                return createRetrofit().newBuilder().validateEagerly(true).build();
            }
        }.eager();
        retrofit.create(HNService.class);
        retrofit.create(HNChatService.class);
        retrofit.create(CommunityService.class);
    }

    /** HTTP error, empty body, failed state, null info and network failure take their shapes, in a batch too. */
    @Test
    public void errorShapes() throws Exception {
        MockWebServer web = new MockWebServer();
        // Each fail(client) call takes the next queued response in order: a 503 with reason Busy,
        // an empty 204, state 101 with its info, and state 100 with null info.
        web.enqueue(new MockResponse().setStatus("HTTP/1.1 503 Busy"));
        web.enqueue(new MockResponse().setResponseCode(204));
        web.enqueue(new MockResponse().setBody("{\"state\":101,\"info\":\"no videos\"}"));
        web.enqueue(new MockResponse().setBody("{\"state\":100,\"info\":null}"));
        web.start();
        BaseServerClient.siteAddress = web.url("/").toString();
        CommunityClientFactory client = new CommunityClientFactory();
        HNError error = fail(client);
        // An HTTP error passes on its status code and reason phrase.
        assertEquals(503, error.code());
        assertEquals("Busy", error.msg());
        // An empty body gives code -1.
        assertEquals(-1, fail(client).code());
        error = fail(client);
        // State 101 becomes the code and its info becomes the message.
        assertEquals(101, error.code());
        assertEquals("no videos", error.msg());
        // State 100 with null info still fails, with -1.
        assertEquals(-1, fail(client).code());
        web.enqueue(new MockResponse().setBody("{\"state\":\"SUCCESS\"}"));
        web.enqueue(new MockResponse().setStatus("HTTP/1.1 503 Busy"));
        // The first image gets SUCCESS and the second gets the 503, so the whole batch fails with
        // that reason.
        assertEquals("Busy", fail(cb -> client.batchUploadImageSync(Arrays.asList(new byte[1], new byte[1]), cb)).msg());
        web.shutdown();
        // Once the server is shut down the connection fails, and the error is a NoThrowError that
        // keeps the throwable.
        assertNotNull(((NoThrowError) fail(client)).getThrowable());
        // A network failure inside a batch gives -1.
        assertEquals(-1, fail(cb -> client.batchUploadImageSync(Arrays.asList(new byte[1]), cb)).code());
    }

    @SuppressWarnings("rawtypes")
    private static class Result implements HNCallback {
        Object value;
        HNError error;

        public void onSuccess(Object t) {
            value = t;
        }

        public void onFail(Object e) {
            error = (HNError) e;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<Result> call) {
        Result r = new Result();
        call.accept(r);
        waitFor(() -> r.value != null || r.error != null);
        // The error's message serves as the assertion message, so a failing call shows the
        // server's reason.
        assertNull(r.error == null ? null : r.error.msg(), r.error);
        return (T) r.value;
    }

    private static HNError fail(CommunityClientFactory client) {
        // The first video page serves as the probe call for the queued error responses.
        return fail(cb -> client.getCommunityVideoInfoList(null, 1, cb));
    }

    /**
     * Mirrors ok, but asserts that no value came and returns the error.
     */
    private static HNError fail(Consumer<Result> call) {
        Result r = new Result();
        call.accept(r);
        waitFor(() -> r.value != null || r.error != null);
        assertNull(r.value);
        return r.error;
    }

    /**
     * Fetches the videos after key, or by page when key is null, and returns entry i.
     */
    private static PageCommunityVideoInfoResp.VideoInfo video(CommunityClientFactory client, String key, int page, int i) {
        PageCommunityVideoInfoResp resp = ok(cb -> client.getCommunityVideoInfoList(key, page, cb));
        return resp.getList().get(i);
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static byte[] served(String upload) throws IOException {
        // Follows the url in an upload answer and reads every byte it serves.
        try (InputStream in = new URL(json(upload).get("url").getAsString()).openStream()) {
            return in.readAllBytes();
        }
    }
}
