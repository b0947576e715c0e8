/*
 * Settings screen built from the settings XML, where four switches mirror options kept by
 * OptionService: beep, vibrate and copy-to-clipboard for scanning, and copy-to-clipboard for
 * creating. onCreatePreferences loads the XML and keeps the activity as context. onStart then
 * wires each switch so that a user change writes through OptionService, sets its checked state
 * from the stored value, and restyles switch and category titles through setPreferenceFont.
 * Because this runs in onStart, it repeats each time the fragment starts, and each keyed switch
 * must exist in the XML, since listeners are set without a null check.
 */
package net.telrario.barcode.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import net.telrario.barcode.R;
import net.telrario.barcode.service.OptionService;

import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Assigned in onCreatePreferences from getActivity and used for OptionService calls and
     * colors; it is null until then.
     */
    private Context mContext;

    private void displayCreateCategory() {
        SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.key_create_copy_clipboard));
        switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Boolean.parseBoolean gives true only for "true" in any case, so any other value
                // is stored as false; returning true lets the switch accept the change.
                boolean value = Boolean.parseBoolean(newValue.toString());
                OptionService.newInstance(mContext).setCreateCopyClipboard(value);
                return true;
            }
        });

        // The checked state is loaded from OptionService rather than from the preference's own
        // stored value, so the switch shows what the service holds.
        switchPreference.setChecked(OptionService.newInstance(mContext).isCreateCopyClipboard());
        setPreferenceFont(switchPreference, false);
    }

    /**
     * Binds the three scanning switches in the same way, each with its own OptionService setter
     * and getter.
     */
    private void displayScanCategory() {
        SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.key_scan_beep));
        switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = Boolean.parseBoolean(newValue.toString());
                OptionService.newInstance(mContext).setBeepEnable(value);
                return true;
            }
        });

        switchPreference.setChecked(OptionService.newInstance(mContext).isBeepEnable());
        setPreferenceFont(switchPreference, false);

        SwitchPreferenceCompat vibratePreference = (SwitchPreferenceCompat) findPreference(getString(R.string.key_scan_vibrate));
        vibratePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = Boolean.parseBoolean(newValue.toString());
                OptionService.newInstance(mContext).setVibrateEnable(value);
                return true;
            }
        });

        vibratePreference.setChecked(OptionService.newInstance(mContext).isVibrateEnable());
        setPreferenceFont(vibratePreference, false);

        SwitchPreferenceCompat copyPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.key_scan_copy_clipboard));
        copyPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = Boolean.parseBoolean(newValue.toString());
                OptionService.newInstance(mContext).setScanCopyClipboard(value);
                return true;
            }
        });

        copyPreference.setChecked(OptionService.newInstance(mContext).isScanCopyClipboard());
        setPreferenceFont(copyPreference, false);
    }

    public SettingsFragment() {

    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Rewrites a title as styled text. A normal preference gets its title at 0.9 relative size in
     * the primary text color. A category title is trimmed, upper-cased for the default locale,
     * padded with one space on each side and given the background color. A null preference, as for
     * a key absent from the XML, is ignored.
     */
    private void setPreferenceFont(Preference preference, boolean isCategory) {
        if (preference == null) {
            return;
        }

        if (preference.getTitle() != null) {
            // toString drops spans from an earlier call, so a repeated onStart replaces the
            // styling instead of stacking it; for a category, trimming before padding keeps the
            // title stable too: "Scan" becomes " SCAN " and on the next pass trims back to "SCAN"
            // before being padded again.
            SpannableStringBuilder builder = new SpannableStringBuilder(preference.getTitle().toString());

            int color = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
            if (isCategory) {
                builder = new SpannableStringBuilder(" " + preference.getTitle().toString().trim().toUpperCase(Locale.getDefault()) + " ");
                int backColor = ContextCompat.getColor(mContext, R.color.colorBackground);

                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backColor);
                // The span covers the whole built text, from 0 to its length, spaces included.
                builder.setSpan(backgroundColorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                color = ContextCompat.getColor(getContext(), R.color.textColorPrimary);

            } else {
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
                builder.setSpan(sizeSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            builder.setSpan(foregroundColorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preference.setTitle(builder);
        }

        if (preference.getSummary() != null) {
            // The summary is rebuilt from its plain string, which removes any spans it carried.
            preference.setSummary(new SpannableStringBuilder(preference.getSummary().toString()));
        }

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        // mContext is set after the XML is added; onStart, which reads it, runs later in the
        // lifecycle.
        mContext = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent drawable hides the lines between rows.
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));

        displayScanCategory();
        displayCreateCategory();

        // Category keys are passed with isCategory true so they get the upper-case, padded,
        // background-colored style.
        setPreferenceFont(findPreference(getString(R.string.key_general_category)), true);
        setPreferenceFont(findPreference(getString(R.string.key_scan_category)), true);
        setPreferenceFont(findPreference(getString(R.string.key_create_category)), true);
    }
}
