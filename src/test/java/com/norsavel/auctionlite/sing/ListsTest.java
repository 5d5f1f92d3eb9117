/*
 * Exercises the monthly package screens, the package song lists and the free list against the
 * local file server. Billing is switched through StandInBilling. Downloads start by clicking a
 * row's download button and picking from the chooser dialog. Results are read from toasts, dialog
 * messages and the server's request log. Several tests sleep and then idle the main looper, giving
 * background work time to act before asserting that nothing happened.
 */
package com.norsavel.auctionlite.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.StandInBilling;
import com.example.finaldesign.AppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The monthly package screens, the package song lists and the free song list. */
public class ListsTest extends AppTest {

	/** Opens a package song list with the given isOpen extra. */
	private static <T extends Activity> T openList(Class<T> screen, String isOpen) {
		// The list screens read isOpen as a string, and yes or no picks the member or non-member
		// path.
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isOpen", isOpen));
	}

	/** Opens package 0, as RecommActivity's order button does. */
	private static void openPackage0() {
		// Billing is paid first so the order call succeeds; the empty callback ignores the answer.
		StandInBilling.setPaid(true);
		CPManagerInterface.openCPMonth(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getString(R.string.m_service_id), "app", r -> {
				});
	}

	/** Picks item which of row i's download chooser. */
	private static void download(Activity screen, int i, int which) {
		// row lays the list out first, since the download button exists only on a created child
		// view.
		row(screen.<ListView>findViewById(R.id.lv), i).findViewById(R.id.download).performClick();
		choose(which);
	}

	@Test
	public void packageScreenTogglesPanelsOrdersAndOpensTheSongList() throws Exception {
		RecommActivity15 screen = open(RecommActivity15.class, null);
		View info = screen.findViewById(R.id.ll_info);
		View order = screen.findViewById(R.id.ll_order);
		screen.findViewById(R.id.btn_order).performClick();
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.VISIBLE, order.getVisibility());
		screen.findViewById(R.id.btn_order2).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.GONE, order.getVisibility());

		StandInBilling.setPaid(true);
		// With billing paid, the order answer takes the success branch, and its toast is already
		// there without a looper idle.
		screen.findViewById(R.id.btn_order1).performClick();
		assertEquals("订购成功!", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_new).performClick();
		// The membership query runs on a background thread, so the looper is run until the handler
		// starts the list screen.
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecommListActivity15.class.getName(), list.getComponent().getClassName());
		assertEquals("yes", list.getStringExtra("isOpen"));
	}

	@Test
	public void nonMemberOfPackage0GetsTheNotAMemberDialog() throws Exception {
		RecommActivity screen = open(RecommActivity.class, null);
		assertEquals("流行金曲包月", screen.<TextView>findViewById(R.id.tv_title).getText());
		screen.findViewById(R.id.btn_new).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(latestDialogMessage().toString().contains("不是<流行金曲包月>用户"));
		// A non-member answer starts no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// the answer to a screen left before it came shows nothing
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking and then leaving at once makes the answer arrive after finish. The handler's
		// isFinishing check drops it, so the latest dialog is still the first one.
		screen.findViewById(R.id.btn_new).performClick();
		screen.findViewById(R.id.rlreturn).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void packageListsShowTheirSongsAndDownloadAFullSong() throws Exception {
		RecommListActivity15 list15 = openList(RecommListActivity15.class, "yes");
		ListView lv = list15.findViewById(R.id.lv);
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("月光码头", ((TextView) row(lv, 0).findViewById(R.id.songName)).getText());

		openPackage0();
		RecommListActivity list = openList(RecommListActivity.class, "yes");
		// Timing the pick checks that choosing a download returns within 2 s rather than waiting
		// for the fetch.
		long start = System.nanoTime();
		download(list, 0, 0);
		assertTrue("the pick waits", System.nanoTime() - start < 2_000_000_000L);
		// Package 0 was opened above, so the full-song pick fetches 1001_song.mp3 and saves it
		// under APP_DIR.
		waitForToast("已保存到 " + AppContext.APP_DIR + "1001_song.mp3");
		// once the membership lapses, a refused download fetches nothing, not the earlier song
		StandInBilling.setPaid(false);
		download(list, 1, 1);
		assertEquals("请先订购包月业务", latestDialogMessage());
		// Half a second followed by an idle gives any background fetch time to reach the server
		// before the log is compared.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[/download/1001_song.mp3]", requests.toString());
	}

	@Test
	public void packageListWithIsOpenNoShowsTheDialogAndAsksNothing() throws Exception {
		openPackage0();
		RecommListActivity list = openList(RecommListActivity.class, "no");
		// The dialog appears even though package 0 is paid, because isOpen no alone decides the
		// refusal.
		download(list, 0, 1);
		assertTrue(latestDialogMessage().toString().contains("不是<流行金曲包月>用户"));
		Thread.sleep(300);
		assertTrue(requests.isEmpty());
		// No toast means no download finished or failed.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidDownloadsShowTheRefusal() {
		RecommListActivity list = openList(RecommListActivity.class, "yes");
		// Unpaid, the package list and the free list each refuse with their own message before
		// making any request.
		download(list, 0, 1);
		assertEquals("请先订购包月业务", latestDialogMessage());
		FreeListActivity free = open(FreeListActivity.class, null);
		download(free, 0, 0);
		assertEquals("请先购买该歌曲", latestDialogMessage());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void freeListDownloadsFullSongBySingerIdAndRingByMusicId() throws Exception {
		StandInBilling.setPaid(true);
		FreeListActivity free = open(FreeListActivity.class, null);
		assertEquals("免费下载", free.<TextView>findViewById(R.id.tv_title).getText());
		assertEquals(5, free.<ListView>findViewById(R.id.lv).getAdapter().getCount());
		// The two picks on row 1 save 1003_song.mp3 and 1003_ring.mp3, so the chosen item decides
		// which file is fetched.
		download(free, 1, 0);
		waitForToast("已保存到 " + AppContext.APP_DIR + "1003_song.mp3");
		download(free, 1, 1);
		waitForToast("已保存到 " + AppContext.APP_DIR + "1003_ring.mp3");
	}
}
