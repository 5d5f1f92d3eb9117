package com.norsavel.auctionlite.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.StandInBilling;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.example.finaldesign.AppContext;
import com.norsavel.auctionlite.sing.adapter.SearchSongAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Song search, the play bar and downloads. */
public class SearchSongTest extends AppTest {
	/**
	 * A new screen is opened before each test, so nothing carries over between tests.
	 */
	private SearchSongActivity screen;
	private ListView songs;

	@Before
	public void searchAll() throws Exception {
		screen = open(SearchSongActivity.class, null);
		songs = screen.findViewById(R.id.song_list);
		screen.findViewById(R.id.search).performClick();
		// ListView wraps its adapter in a HeaderViewListAdapter once a header or footer view is
		// added, so this wait ends only when the results are set with the load-more footer.
		waitUntil(() -> songs.getAdapter() instanceof HeaderViewListAdapter);
	}

	/**
	 * Unwraps the footer wrapper to reach the songs the adapter holds, not the rows on screen.
	 */
	private List<MusicInfo> shown() {
		return ((SearchSongAdapter) ((HeaderViewListAdapter) songs.getAdapter()).getWrappedAdapter())
				.getList();
	}

	private void loadMore() throws Exception {
		screen.findViewById(R.id.loadMoreButton).performClick();
		// The first search shows 28 songs, so a larger list means the next page has been added.
		waitUntil(() -> shown().size() > 28);
	}

	/** Picks item which of row i's button. */
	private void rowButton(int i, int button, int which) {
		row(songs, i).findViewById(button).performClick();
		choose(which);
	}

	private ShadowMediaPlayer player() {
		// The activity's player field is private, so reflection reads it; the shadow then exposes
		// the MediaPlayer state.
		MusicPlayer player = ReflectionHelpers.getField(screen, "player");
		return shadowOf(player.mediaPlayer);
	}

	/** Plays the full-song preview of row 0 in the play bar. */
	private void playRow0() {
		playable(server() + "/preview/song/1001.mp3");
		rowButton(0, R.id.shiting, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
	}

	@Test
	public void searchDropsSongsWithoutPreviewsAndLoadMoreAppendsTheNextPage() throws Exception {
		List<MusicInfo> shown = shown();
		assertEquals(28, shown.size());
		for (MusicInfo info : shown) {
			assertFalse(info.getMusicId(), info.getSongListenDir() == null);
		}
		loadMore();
		// 28 + 10: the next page adds 10 songs after the kept ones.
		assertEquals(38, shown().size());
		assertEquals("1040", shown().get(37).getMusicId());

		// a new keyword starts over at its first page
		screen.<EditText>findViewById(R.id.edit_song).setText("lucy");
		screen.findViewById(R.id.search).performClick();
		waitUntil(() -> shown().size() == 6);
		for (MusicInfo info : shown()) {
			assertEquals("Lucy Green", info.getSingerName());
		}
	}

	@Test
	public void rowTapAfterLoadMoreOffersThatRowsPreviews() throws Exception {
		loadMore();
		shadowOf(songs).performItemClick(1);
		// Item 2 hands the preview to another app as an ACTION_VIEW intent instead of playing it
		// in the bar.
		choose(2);
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server() + "/preview/song/1002.mp3", view.getDataString());
		shadowOf(songs).performItemClick(2);
		choose(1);
		// Row 2 has no address for the preview that item 1 picks, so a toast is shown instead.
		assertEquals("该歌曲暂无资源可供试听", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowPreviewPlaysInThePlayBarAndAMissingRingGivesAMessage() {
		View bar = screen.findViewById(R.id.ll_play);
		// The play bar stays hidden until something plays.
		assertEquals(View.GONE, bar.getVisibility());
		playRow0();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(server() + "/preview/song/1001.mp3", SearchSongActivity.url);
		// Row 2 has no ring preview, so item 0 of its preview button only shows a message.
		rowButton(2, R.id.shiting, 0);
		assertEquals("该歌曲暂无振铃资源可供试听", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playBarPausesPlaysSeeksAndStops() {
		playRow0();
		screen.findViewById(R.id.btnPause).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
		screen.findViewById(R.id.btnPlayUrl).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

		SeekBar seekBar = screen.findViewById(R.id.skbProgress);
		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		// Half of the 10-second track: 50 on the seek bar, passed to the player when touch ends
		// and applied once the main looper runs its posted work, gives 5000 ms.
		assertEquals(5000, player().getCurrentPositionRaw());

		// The shadow is kept because stop releases this player; player() afterwards reads a new
		// one, which is IDLE.
		ShadowMediaPlayer stopped = player();
		screen.findViewById(R.id.btnStop).performClick();
		assertEquals(ShadowMediaPlayer.State.END, stopped.getState());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_play).getVisibility());
		assertEquals(ShadowMediaPlayer.State.IDLE, player().getState());
	}

	@Test
	public void seekBarFollowsThePlayingTrack() {
		playRow0();
		// Moves the main looper clock 3 seconds ahead so the repeated progress updates run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// updated once a second: 2 to 3 seconds of a 10-second track
		int progress = screen.<SeekBar>findViewById(R.id.skbProgress).getProgress();
		assertTrue(String.valueOf(progress), progress >= 20 && progress <= 30);
	}

	@Test
	public void backArrowStopsPlaybackAndCloses() {
		playRow0();
		ShadowMediaPlayer playing = player();
		screen.findViewById(R.id.rlreturn).performClick();
		assertEquals(ShadowMediaPlayer.State.END, playing.getState());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rowDownloadSavesTheSong() throws Exception {
		// Without this, billing refuses every download address.
		StandInBilling.setPaid(true);
		rowButton(0, R.id.download, 1);
		// The file is named from the music id and the kind, here the ring picked as item 1.
		waitForToast("已保存到 " + AppContext.APP_DIR + "1001_ring.mp3");
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		StandInBilling.setPaid(true);
		// Stops the local test server so the download request fails.
		server.stop(0);
		rowButton(0, R.id.download, 0);
		waitForToast("下载失败");
	}
}
