package com.norsavel.auctionlite.sing;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.brarinix.finaldesign.R;

/**
 * Base of the tab screens: the tab bar main_radio at the bottom of their layouts.
 */
public class MusicBaseActivity extends Activity {
	/** The tabs' buttons, and the screens they open, in tab order. */
	private static final int[] TAB_BUTTONS = { R.id.radio_button0, R.id.radio_button1,
			R.id.radio_button2 };
	private static final Class<?>[] TAB_SCREENS = { MusicInfoActivity.class,
			SearchSongActivity.class, RecommBaseActivity.class };

	/**
	 * Checks tab index of the activity's tab bar. Picking another tab opens its screen and, when
	 * finish is true, closes this one; otherwise the tab bar goes back to tab index.
	 */
	public void setRadioGroupListener(final Activity activity, final boolean finish,
			final int index) {
		final RadioGroup group = (RadioGroup) activity.findViewById(R.id.main_radio);
		group.check(TAB_BUTTONS[index]);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				for (int i = 0; i < TAB_BUTTONS.length; i++) {
					if (i != index && TAB_BUTTONS[i] == checkedId) {
						activity.startActivity(new Intent(activity, TAB_SCREENS[i]));
						if (finish) {
							activity.finish();
						} else {
							group.check(TAB_BUTTONS[index]);
						}
					}
				}
			}
		});
	}
}
