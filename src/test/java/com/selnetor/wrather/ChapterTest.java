/*
 * Drives the chapter rows of MainActivity against a local MockWebServer. Before each test, the
 * jisuapi.url property makes OkhttpUtil send its posts to that server. Each test queues a reply or
 * a socket failure, opens a chapter, and polls the main looper with MainActivityTest.await until
 * the outcome shows. The outcome is read from the RecyclerView adapter, the laid-out rows, the
 * "jso" log tag, toasts, or a crash caught by the default uncaught-exception handler. Two tests
 * use that handler because OkHttp's callbacks run off the main thread, where a thrown exception
 * would not fail the test directly.
 */
package com.selnetor.wrather;

import static com.selnetor.wrather.MainActivityTest.await;
import static com.selnetor.wrather.MainActivityTest.content;
import static com.selnetor.wrather.MainActivityTest.idle;
import static com.selnetor.wrather.MainActivityTest.start;
import static com.selnetor.wrather.MainActivityTest.tapRow;
import static com.selnetor.wrather.MainActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.fragment.Fragment21;
import com.selnetor.wrather.fragment.FragmentHome;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/** The chapter rows, against a MockWebServer that the jisuapi.url setting points the app at. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

    /**
     * A fresh server for each test; it gets a free port in start().
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() throws Exception {
        server.start();
        System.setProperty("jisuapi.url", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("jisuapi.url");
        // Some tests install a handler to record crashes; resetting it stops one test's handler
        // from catching another test's exceptions.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.shutdown();
    }

    /** A reply of twenty-one chapters; chapter i has the entries "i-a" and "i-b". */
    private static String chapters() throws Exception {
        // Each chapter's detailids follow across the book: chapter 3 has detailid 6 for "3-a" and
        // 7 for "3-b", and chapterid 4.
        JSONArray result = new JSONArray();
        for (int i = 0; i < 21; i++) {
            JSONArray list = new JSONArray()
                    .put(new JSONObject().put("detailid", 2 * i).put("name", i + "-a"))
                    .put(new JSONObject().put("detailid", 2 * i + 1).put("name", i + "-b"));
            result.put(new JSONObject().put("chapterid", i + 1).put("chaptername", "c" + i)
                    .put("parentid", 0).put("list", list));
        }
        return new JSONObject().put("status", 0).put("msg", "ok").put("result", result).toString();
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.re_list);
    }

    /** Opens chapter i: rows 0-19 from the menu; chapter 20's Fragment21 is on no row, so it is put in place. */
    private static void open(MainActivity activity, int chapter) {
        if (chapter < 20) {
            tapRow(activity, chapter);
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.maincontent, new Fragment21()).commitNow();
        }
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("jso").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    private static List<String> rows(RecyclerView list) {
        // Without a measure and layout pass, the RecyclerView creates no children to read. A
        // 480x800 area is enough for both rows of a chapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's root view is cast to TextView, so item_lunyu's root must stay a TextView
            // for this to work.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void eachChapterRowPostsTheKeyAndListsItsOwnChapter() throws Exception {
        MainActivity activity = start();
        ListView menu = activity.findViewById(R.id.listView1);
        String reply = chapters();
        for (int row = 0; row < 20; row++) {
            server.enqueue(new MockResponse().setBody(reply));
            tapRow(activity, row);
            // Binding happens after the reply reaches the main looper, so the test polls until an
            // adapter is set.
            await(() -> list(activity) != null && list(activity).getAdapter() != null);

            // Blocks until the server has received the post that this tap sent.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/lunyu/chapter", request.getPath());
            // The form body must hold exactly one field, appkey, with a non-empty value of word
            // characters.
            assertTrue(request.getBody().readUtf8().matches("appkey=\\w+"));
            assertEquals(List.of(row + "-a", row + "-b"), rows(list(activity)));
            // The page title must match the action_name of the menu row that was tapped.
            assertEquals(((Map<?, ?>) menu.getAdapter().getItem(row)).get("action_name"), title(activity));
        }
    }

    @Test
    public void aReplyWithAnErrorStatusOnlyLogsItsMessage() throws Exception {
        MainActivity activity = start();
        server.enqueue(new MockResponse().setBody("{\"status\":101,\"msg\":\"appkey is empty\"}"));
        tapRow(activity, 1);
        // A status other than 0 produces a log line with the reply's msg. The test waits for that
        // line and then idles once, so any main-thread work posted after it runs before the
        // asserts.
        await(() -> logged("appkey is empty"));
        idle();
        assertNull(list(activity).getAdapter());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedRequestShowsAToast() throws Exception {
        MainActivity activity = start();
        // The connection closes before any reply is sent, so OkHttp reports a failure instead of a
        // response.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        tapRow(activity, 4);
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path shows the toast but never sets an adapter.
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void aMalformedReplySetsNoListAndDoesNotCrash() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Catches exceptions thrown on OkHttp's callback thread, which would otherwise pass
        // unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        MainActivity activity = start();
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        tapRow(activity, 0);
        // An OkHttp Response's toString begins with "Response{", so this waits until the response
        // itself has been logged.
        await(() -> logged("Response{"));
        // Gives the callback thread time to finish parsing the body, and fail, before the crash
        // check.
        Thread.sleep(300);
        idle();
        assertNull(crash.get());
        assertNull(list(activity).getAdapter());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aChapterViewCreatedAgainListsEachEntryOnce() throws Exception {
        MainActivity activity = start();
        String reply = chapters();
        for (int chapter = 0; chapter <= 20; chapter++) {
            server.enqueue(new MockResponse().setBody(reply));
            open(activity, chapter);
            await(() -> list(activity).getAdapter() != null);
            Fragment shown = content(activity);
            // Detaching and attaching the same fragment destroys its view and creates it again.
            // This sends a second request, and the second reply must still leave exactly two rows,
            // with no repeated entries.
            activity.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            server.enqueue(new MockResponse().setBody(reply));
            activity.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
            await(() -> list(activity).getAdapter() != null);
            assertEquals(List.of(chapter + "-a", chapter + "-b"), rows(list(activity)));
        }
    }

    @Test
    public void leavingAChapterBeforeItsReplyArrivesDoesNotCrash() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        BlockingQueue<MockResponse> replies = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Holds each request until the test puts a reply, so the reply can be timed to
                // arrive after the chapter is left.
                return replies.take();
            }
        });
        MainActivity activity = start();
        for (int chapter = 0; chapter <= 20; chapter++) {
            open(activity, chapter);
            // Pressing home replaces the chapter before its reply is released.
            activity.findViewById(R.id.imageView_home).performClick();
            idle();
            replies.put(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        // In the first round, each of the 21 held requests is cut off after it is read, so every
        // chapter's failure shows one toast.
        await(() -> ShadowToast.shownToastCount() == 21);

        String reply = chapters();
        for (int chapter = 0; chapter <= 20; chapter++) {
            open(activity, chapter);
            activity.findViewById(R.id.imageView_home).performClick();
            idle();
            replies.put(new MockResponse().setBody(reply));
            // Waits for the log line of the chapter's last entry, which starts with its detailid
            // and then its name; for chapter 3 that is "7" + "3-b" = "73-b".
            String last = (2 * chapter + 1) + "" + chapter + "-b";
            await(() -> logged(last));
        }
        Thread.sleep(300);
        idle();
        assertNull(crash.get());
        // Replies arriving after the chapters were left must not replace the home page.
        assertTrue(content(activity) instanceof FragmentHome);
    }
}
