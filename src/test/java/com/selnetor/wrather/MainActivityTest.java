/*
 * Runs MainActivity under Robolectric and checks its start-up screen, the agreement dialog, the
 * drawer menu rows, the exit confirmations and the shared progress dialog. Its static helpers are
 * also used by ChapterTest. start skips the agreement by storing it in preferences first. idle and
 * await run the work that other threads post to the main looper. title and content read the page
 * header and the fragment in R.id.maincontent. tapRow clicks a menu row and then idles so the
 * fragment change has taken effect.
 */
package com.selnetor.wrather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selnetor.wrather.fragment.FragmentHome;
import com.selnetor.wrather.fragment.Fragment_Xy;
import com.selnetor.wrather.fragment.Fragment_YS1;
import com.selnetor.wrather.fragment.Fragment_version;
import com.selnetor.wrather.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity as the host does, with the agreement already given. */
    static MainActivity start() {
        // MainActivity reads the "dialog" preference at start; storing true first keeps the
        // agreement dialog from covering the test.
        Util.sp_put("dialog", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task due on the paused main looper, including those that OkHttp callbacks
        // post to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, which work of other threads posts to it, or fails after 5 s. */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms so that work on other threads can post to the main looper between
        // idles.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // Checks once more after the loop, so a 5 s timeout ends in an assertion failure.
        assertTrue(done.call());
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.maincontent);
    }

    static void tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView1);
        // Passes null as the clicked view and the position as the row id, which is enough for the
        // list's item click listener.
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void startShowsTitleHomeAndTheMenu() {
        MainActivity activity = start();
        assertEquals("论语", title(activity));
        assertEquals(FragmentHome.class, content(activity).getClass());
        ListView list = activity.findViewById(R.id.listView1);
        // There are 24 menu rows: rows 0-19 are the chapters, rows 20-22 are the three information
        // pages, and row 23 is exit.
        assertEquals(24, list.getAdapter().getCount());
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        Map<?, ?> last = (Map<?, ?>) list.getAdapter().getItem(23);
        assertEquals("学而", first.get("action_name"));
        assertEquals(R.drawable.pz, first.get("action_icon"));
        assertEquals("退出", last.get("action_name"));
        assertEquals(R.drawable.exit, last.get("action_icon"));
    }

    @Test
    public void agreementDialogShowsOnFirstStartUntilAgreed() throws Exception {
        // Skips start(), so no agreement has been stored and the dialog must appear. It may be
        // posted late, so the test waits for it.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog can't be cancelled; only its agree button closes it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_agree_high_opion).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores true under "dialog", which the next start reads.
        assertTrue(Util.sp_get("dialog", false));

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits past any delayed showing, then checks that no further dialog was shown.
        Thread.sleep(800);
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuIconOpensTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.imageView_Sliding).performClick();
        // Advances the drawer's open animation in 16 ms frames. It gives up after 100 frames,
        // which leaves the assertion to fail.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pageRowsOpenTheirPagesAndHomeIconRestoresHome() {
        MainActivity activity = start();
        Class<?>[] pages = {Fragment_version.class, Fragment_Xy.class, Fragment_YS1.class};
        String[] titles = {"版本信息", "用户协议", "隐私政策"};
        for (int i = 0; i < pages.length; i++) {
            // Rows 20, 21 and 22 each swap in their own page fragment and set its title.
            tapRow(activity, 20 + i);
            assertEquals(pages[i], content(activity).getClass());
            assertEquals(titles[i], title(activity));
        }
        activity.findViewById(R.id.imageView_home).performClick();
        idle();
        assertEquals(FragmentHome.class, content(activity).getClass());
        assertEquals("论语", title(activity));
    }

    @Test
    public void exitRowAndBackAskBeforeFinishing() {
        MainActivity activity = start();
        tapRow(activity, 23);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("你确定要退出吗", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; the activity must not be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // onKeyDown returns true for back, which consumes the key. Instead of finishing, it shows
        // a second confirmation dialog, and its positive button is what finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(back != dialog && back.isShowing());
        back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressDialogIsShownOnceAndClosedOnce() {
        MainActivity activity = start();
        MainActivity.showProgressDialog(activity);
        // mDialog is static and shared; a second showProgressDialog call must reuse the dialog
        // already shown, not create another.
        ProgressDialog dialog = MainActivity.mDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        MainActivity.showProgressDialog(activity);
        assertSame(dialog, MainActivity.mDialog);

        MainActivity.closeProgressDialog();
        assertFalse(dialog.isShowing());
        assertNull(MainActivity.mDialog);
        // Closing when no dialog is open must leave mDialog null and throw nothing.
        MainActivity.closeProgressDialog();
        assertNull(MainActivity.mDialog);
    }
}
