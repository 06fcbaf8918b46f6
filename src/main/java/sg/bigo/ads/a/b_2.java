/*
 * Gathers device, system and host-app facts into one JSONObject and returns it. Each value is
 * passed to g_2.a with that object and a key constant from a_2. The ten collectors at the end
 * instead fill a nested JSONObject, which is then passed the same way under a_2.F. Steps that can
 * fail are guarded separately, so one missing fact does not stop the rest.
 */
package sg.bigo.ads.a;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

import compat.LocaleCompat;

import sg.bigo.ads.b.c_2;
import sg.bigo.ads.b.d_2;
import sg.bigo.ads.b.h_2;
import sg.bigo.ads.b.i_2;
import sg.bigo.ads.b.j;
import sg.bigo.ads.b.k_2;
import sg.bigo.ads.c.e_2;
import sg.bigo.ads.c.f_2;
import sg.bigo.ads.c.g_2;

public final class b_2 {
	public static JSONObject a(Context context) {
		Pair pair;
		Signature signature;
		JSONObject jsonObject = new JSONObject();
		// Read once; it gates the boot count and locale lookups and is stored itself under a_2.c.
		int sdkInt = Build.VERSION.SDK_INT;
		g_2.a(jsonObject, a_2.b, Integer.valueOf(a_2.a));
		g_2.a(jsonObject, a_2.f, Build.BRAND);
		g_2.a(jsonObject, a_2.g, Build.MODEL);
		g_2.a(jsonObject, a_2.h, Build.FINGERPRINT);
		String bootCountKey = a_2.d;
		int bootCount = 0;
		// boot_count is only read on API 24 and up; below that, or when the setting is absent, 0
		// is stored.
		if (sdkInt >= 24) {
			bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", 0);
		}
		g_2.a(jsonObject, bootCountKey, Integer.valueOf(bootCount));
		// Whole seconds since boot: integer division drops the remainder, so 3,725,400 ms gives
		// 3725.
		g_2.a(jsonObject, a_2.e, Long.valueOf(SystemClock.elapsedRealtime() / 1000));
		signature = f_2.a(context, a_2.M);
		if (signature != null) {
			byte[] byteArray = signature.toByteArray();
			// A null byte array gives "" as the first element; both a_2.i and a_2.j are left out
			// when no signature is found.
			pair = new Pair(byteArray != null ? g_2.a(byteArray) : "", f_2.a(byteArray));
		} else {
			pair = null;
		}
		if (pair != null) {
			g_2.a(jsonObject, a_2.i, pair.first);
			g_2.a(jsonObject, a_2.j, pair.second);
		}
		g_2.a(jsonObject, a_2.c, Integer.valueOf(sdkInt));
		String keyguardKey = a_2.k;
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
		// False both when the keyguard service is unavailable and when no secure lock is set.
		g_2.a(jsonObject, keyguardKey, Boolean.valueOf(keyguardManager != null && keyguardManager.isKeyguardSecure()));
		// -1 is stored when screen_off_timeout is not set.
		g_2.a(jsonObject, a_2.l,
				Integer.valueOf(Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", -1)));
		// Both lookups run before any put, so if either throws, none of the five package entries
		// is added.
		try {
			String packageName = context.getPackageName();
			String installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			g_2.a(jsonObject, a_2.A, packageName);
			g_2.a(jsonObject, a_2.G, Integer.valueOf(packageInfo.versionCode));
			String installerKey = a_2.H;
			// A null or empty installer becomes "", so the key is always present when this block
			// succeeds.
			if (TextUtils.isEmpty(installerPackageName)) {
				installerPackageName = "";
			}
			g_2.a(jsonObject, installerKey, installerPackageName);
			g_2.a(jsonObject, a_2.I, Long.valueOf(packageInfo.firstInstallTime));
			g_2.a(jsonObject, a_2.J, Long.valueOf(packageInfo.lastUpdateTime));
		} catch (Exception e) {
		}
		// Uses the system configuration, not the app's, taking the first locale on API 24 and up;
		// toLanguageTag gives a tag such as en-US.
		g_2.a(jsonObject, a_2.m,
				(Build.VERSION.SDK_INT >= 24 ? LocaleCompat.firstLocale(Resources.getSystem().getConfiguration().getLocales())
				: Resources.getSystem().getConfiguration().locale).toLanguageTag());
		g_2.a(jsonObject, a_2.n, e_2.a(a_2.X));
		g_2.a(jsonObject, a_2.o, sg.bigo.ads.c.b_2.a(context));
		g_2.a(jsonObject, a_2.aa, sg.bigo.ads.c.b_2.b(context));
		g_2.a(jsonObject, a_2.ab, e_2.a(a_2.Z));
		// Each collector adds one value under its own key; failing collectors are skipped.
		sg.bigo.ads.b.g_2[] collectors = {new sg.bigo.ads.b.a_2(), new sg.bigo.ads.b.b_2(), new c_2(), new d_2(),
				new sg.bigo.ads.b.e_2(), new sg.bigo.ads.b.f_2(), new h_2(), new i_2(), new j(), new k_2()};
		JSONObject collected = new JSONObject();
		// The bound 10 matches the array length; a collector returning null is skipped, and one
		// that throws, even an Error, is ignored while the loop continues.
		for (int index = 0; index < 10; index++) {
			sg.bigo.ads.b.g_2 collector = collectors[index];
			try {
				Object value = collector.a(context);
				if (value != null) {
					// JSONObject.put replaces an earlier value, so two collectors with the same
					// key leave only the later one.
					collected.put(collector.a(), value);
				}
			} catch (Throwable e) {
			}
		}
		// The nested object is added even when every collector produced nothing.
		g_2.a(jsonObject, a_2.F, collected);
		return jsonObject;
	}
}
