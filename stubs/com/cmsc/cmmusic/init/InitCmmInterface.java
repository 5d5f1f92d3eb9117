/*
 * Stand-in for the music SDK's sign-in (com.cmsc.cmmusic.init). There is nothing to sign into:
 * it only notes that it ran.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

public class InitCmmInterface {
	public static void initCmmEnv(Context context) {
		Log.i("InitCmmInterface", "initCmmEnv: stand-in, nothing to sign into");
	}
}
