/*
 * Reads and writes user options in shared preferences through SharedPrefsUtils, with a getter and
 * setter pair per option. Most keys are looked up from string resources on every call, so their
 * text lives in resources; the theme and ad keys are fixed strings. Each getter supplies its own
 * default for a missing entry. The ad pair stores the earliest time at which another ad may be
 * shown.
 */
package net.telrario.barcode.service;

import android.content.Context;

import net.telrario.barcode.R;
import net.telrario.barcode.utils.SharedPrefsUtils;

public class OptionService {

	/**
	 * Literal keys, unlike the resource-based keys used by the boolean options.
	 */
	private static String THEME_KEY = "key_theme";
	private static String KEY_AD_SHOW = "key_option_ad_show";

	private Context context;

	public static OptionService newInstance(Context context) {
		OptionService optionService = new OptionService();
		optionService.context = context;

		return optionService;
	}

	public int getTheme() {
		// Returns 2 until setTheme has stored a value.
		return SharedPrefsUtils.getInt(context, THEME_KEY, 2);
	}

	public boolean isBeepEnable() {
		String key = context.getString(R.string.option_beep_on);
		// Beep defaults to on when never set.
		return SharedPrefsUtils.getBoolean(context, key, true);
	}

	public boolean isCreateCopyClipboard() {
		String key = context.getString(R.string.option_create_copy_clipboard);
		return SharedPrefsUtils.getBoolean(context, key, true);
	}

	public boolean isScanCopyClipboard() {
		String key = context.getString(R.string.option_scan_copy_clipboard);
		return SharedPrefsUtils.getBoolean(context, key, true);
	}

	public boolean isStartScanMenu() {
		String key = context.getString(R.string.option_start_scan_menu);
		// Off by default, as is the update option below; beep, vibration and both clipboard
		// options default to on.
		return SharedPrefsUtils.getBoolean(context, key, false);
	}

	public boolean isUpdateEnable() {
		String key = context.getString(R.string.update_option);
		return SharedPrefsUtils.getBoolean(context, key, false);
	}

	public boolean isVibrateEnable() {
		String key = context.getString(R.string.option_vibration_on);
		return SharedPrefsUtils.getBoolean(context, key, true);
	}

	public boolean needToShowAd() {

		long currentTimeMillis = System.currentTimeMillis();
		// Falls back to the current time, so with nothing saved the earliest ad time is now.
		long value = SharedPrefsUtils.getLong(context, KEY_AD_SHOW,
				currentTimeMillis);
		if (value <= currentTimeMillis) {
		}

		// ads are never shown
		return false;
	}

	public void setAdTimestamp(long value) {
		// next ad allowed 32 hours later
		long timestamp = value + 115200000L;
		SharedPrefsUtils.putLong(context, KEY_AD_SHOW, timestamp);

	}

	public void setBeepEnable(boolean enable) {
		String key = context.getString(R.string.option_beep_on);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}

	public void setCreateCopyClipboard(boolean enable) {
		String key = context.getString(R.string.option_create_copy_clipboard);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}

	public void setScanCopyClipboard(boolean enable) {
		String key = context.getString(R.string.option_scan_copy_clipboard);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}

	public void setStartScanMenu(boolean enable) {
		String key = context.getString(R.string.option_start_scan_menu);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}

	public void setTheme(int theme) {
		SharedPrefsUtils.putInt(context, THEME_KEY, theme);
	}

	public void setUpdateEnable(boolean enable) {
		String key = context.getString(R.string.update_option);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}

	public void setVibrateEnable(boolean enable) {
		String key = context.getString(R.string.option_vibration_on);
		SharedPrefsUtils.putBoolean(context, key, enable);
	}
}
