/*
 * A SpannableStringBuilder with chainable append overloads that attach spans to just the text they
 * add, plus static helpers for one-off SpannableStrings. Instance spans go through the private
 * setSpan using the flag field, which defaults to exclusive-exclusive and can be changed with
 * setFlag for later additions. The static spanText helpers always use exclusive-exclusive.
 */
package net.telrario.barcode.ui.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    /**
     * With a single span argument Java picks this overload over the varargs one; both cover the
     * whole text.
     */
    public Spanny(CharSequence text, Object what) {
        super(text);
        setSpan(what, 0, text.length());
    }

    public Spanny(CharSequence text, Object... what) {
        super(text);
        for (Object span: what) {
            setSpan(span, 0, this.length());
        }
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    public static SpannableString spanText(CharSequence text, Object what) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString spanText(CharSequence text, Object... spans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object span: spans) {
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    public Spanny append(CharSequence text, ImageSpan span) {
        // A "." placeholder carries the image, and text follows it; appending "ab" to a
        // 4-character builder makes it 7 long with the image over index 4 to 5.
        CharSequence dummy = "." + text;
        append(dummy);
        setSpan(span, this.length() - dummy.length(), this.length() - dummy.length() + 1);
        return this;
    }

    public Spanny append(CharSequence text, Object what) {
        append(text);
        // The span covers only the last text.length() characters, which is the text just appended.
        setSpan(what, this.length() - text.length(), this.length());
        return this;
    }

    public Spanny append(CharSequence text, Object... what) {
        append(text);
        for (Object span: what) {
            setSpan(span, this.length() - text.length(), this.length());
        }

        return this;
    }

    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Spans each non-overlapping match, calling getSpan once per match so every match gets its own
     * span object; searching "aa" in "aaaa" matches at 0 and 2.
     */
    public Spanny findAndSpan(CharSequence text, GetSpan getSpan) {
        int lastIndex = 0;
        while (lastIndex != -1) {
            lastIndex = this.toString().indexOf(text.toString(), lastIndex);
            if (lastIndex != -1) {
                setSpan(getSpan.getSpan(), lastIndex, lastIndex + text.length());
                lastIndex += text.length();
            }
        }
        return this;
    }

    /**
     * Use Spanned flags
     *
     * @param flag Flag to set for subsequent span additions
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public interface GetSpan {
        Object getSpan();
    }
}
