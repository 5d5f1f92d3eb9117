/*
 * Checks that the launch intent opens RecommBaseActivity, that the application object and the
 * image loader are ready, and that GetPublicKey returns the first signer's public key. Other tests
 * click the hub's buttons and tabs and read the next started activity from the shadow. The album
 * order is placed through its confirm dialog with billing paid and unpaid, and the toast text is
 * checked each time.
 */
package com.norsavel.auctionlite.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.content.pm.Signature;

import com.GetPublicKey;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.StandInBilling;
import com.example.finaldesign.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Base64;

/** App start, the hub's buttons, the album order and the tab bar. */
public class HubTest extends AppTest {

	private RecommBaseActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher entry comes from the manifest, so the assertion catches a change of
		// launcher activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(RecommBaseActivity.class.getName(), intent.getComponent().getClassName());
		return open(RecommBaseActivity.class, intent);
	}

	private String started(Runnable click, RecommBaseActivity hub) {
		click.run();
		// getNextStartedActivity consumes the intent, so each call sees only the activity started
		// by its own click.
		return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void appStartsAndOpensTheHub() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
		assertTrue(ImageLoader.getInstance().isInited());
		RecommBaseActivity hub = launch();
		assertEquals("音乐推荐", hub.<android.widget.TextView>findViewById(R.id.tv_title).getText());
	}

	@Test
	public void publicKeyIsThatOfTheFirstSigningCertificate() throws Exception {
		// A DER certificate fixture. The expected key is parsed from it the same way GetPublicKey
		// parses it, so no fixed key text is needed.
		byte[] der = Base64.getDecoder().decode("MIIBNDCB26ADAgECAghN0OrAgBlTzTAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0ZXN0MB4XDTI2MTIxNjIxMDgwMFoXDTM2MTIxMzIxMDgwMFowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABKn/Q8h3LqdrKfyj0YTaCOO8aDbvBhLSLS37ASQoulNWGQbIqSglU1uWdXcatcOnZ4MG8vlYHQM6It9sByovyjmjITAfMB0GA1UdDgQWBBQhyonksxoc3r9jxipg7j5OBeeScjAKBggqhkjOPQQDAgNIADBFAiBJtSpcTkBPA9q+iv3qoFKDbP2iw6DCJ6BnyNN9tLQskgIhAMxsOwTn1RAa/dIi43Bk5G1KKbV5yucE89rWaI1VmPNC");
		Application app = RuntimeEnvironment.getApplication();
		// Before a signature is installed the package carries none, so the empty string is
		// expected.
		assertEquals("", GetPublicKey.getSignInfo(app));
		// The shadow package manager's mutable package info lets the test install the signature
		// that getPackageInfo then returns.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature(der) };
		String key = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der)).getPublicKey().toString();
		assertEquals(key, GetPublicKey.getSignInfo(app));
	}

	@Test
	public void hubButtonsOpenTheirScreensAndBackCloses() {
		RecommBaseActivity hub = launch();
		assertEquals(RecommActivity.class.getName(),
				started(() -> hub.findViewById(R.id.Button_test).performClick(), hub));
		assertEquals(RecommActivity15.class.getName(),
				started(() -> hub.findViewById(R.id.btn_to5).performClick(), hub));
		assertEquals(FreeListActivity.class.getName(),
				started(() -> hub.findViewById(R.id.btn_free).performClick(), hub));
		hub.findViewById(R.id.rlreturn).performClick();
		// The hub's back button finishes it, which shows through isFinishing.
		assertTrue(hub.isFinishing());
	}

	private void orderAlbum(RecommBaseActivity hub) {
		hub.findViewById(R.id.btn_ZJDG).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订购《青云志电视剧原声带》专辑", shadowOf(confirm).getTitle());
		// Idling after the positive click lets the order answer's toast be posted before the
		// assertions read it.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void albumOrderShowsTheAnswerByCode() {
		RecommBaseActivity hub = launch();
		StandInBilling.setPaid(true);
		orderAlbum(hub);
		assertEquals("专辑订购成功!", ShadowToast.getTextOfLatestToast());
		// A second order while billing is still paid gets the already-ordered answer.
		orderAlbum(hub);
		assertEquals("尊敬的用户，您已订购此业务，无需重复订购", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidAlbumOrderShowsTheRefusal() {
		orderAlbum(launch());
		// With billing unpaid, the code matches neither fixed branch, so the raw code and message
		// are shown.
		assertEquals("返回值:300001\n返回说明:未付款，订购未完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsOpenTheirScreens() {
		RecommBaseActivity hub = launch();
		assertEquals(MusicInfoActivity.class.getName(),
				started(() -> hub.findViewById(R.id.radio_button0).performClick(), hub));
		// The hub's own tab, index 2, is checked again after another tab opened its screen.
		assertEquals(R.id.radio_button2,
				hub.<android.widget.RadioGroup>findViewById(R.id.main_radio).getCheckedRadioButtonId());
		assertEquals(SearchSongActivity.class.getName(),
				started(() -> hub.findViewById(R.id.radio_button1).performClick(), hub));
	}
}
