package com.norsavel.auctionlite.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.StandInBilling;
import com.example.finaldesign.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The song list tab, with its play bar. */
public class MusicInfoTest extends AppTest {

	@Test
	public void songListShowsTheFirstPagePlaysAPreviewAndDownloads() throws Exception {
		MusicInfoActivity screen = open(MusicInfoActivity.class, null);
		assertEquals("歌曲列表", screen.<TextView>findViewById(R.id.tv_title).getText());
		ListView songs = screen.findViewById(R.id.music_info_list);
		waitUntil(() -> songs.getAdapter() != null);
		assertEquals(30, songs.getAdapter().getCount());

		String preview = server() + "/preview/song/1001.mp3";
		playable(preview);
		row(songs, 0).findViewById(R.id.shiting).performClick();
		choose(1);
		// The activity keeps the address it plays in a static field, so the test reads it from the
		// class.
		assertEquals(preview, MusicInfoActivity.url);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_play).getVisibility());
		// The player is private to the activity and is read by reflection so its MediaPlayer's
		// shadow state can be checked.
		MusicPlayer player = ReflectionHelpers.getField(screen, "player");
		ShadowMediaPlayer playing = shadowOf(player.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());

		row(songs, 0).findViewById(R.id.download).performClick();
		choose(0);
		assertEquals("返回值:300001\n返回说明:请先购买该歌曲", ShadowToast.getTextOfLatestToast());
		// setPaid(true) also clears earlier orders, so each test starts with none.
		StandInBilling.setPaid(true);
		row(songs, 0).findViewById(R.id.download).performClick();
		choose(0);
		waitForToast("已保存到 " + AppContext.APP_DIR + "1001_song.mp3");

		screen.onBackPressed();
		// END is the state a MediaPlayer enters after release(), so back frees the player rather
		// than only pausing it.
		assertEquals(ShadowMediaPlayer.State.END, playing.getState());
		assertTrue(screen.isFinishing());
	}
}
