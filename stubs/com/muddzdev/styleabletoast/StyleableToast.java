/* Stand-in for the styled toast library, which no registry serves here: a real toast with the given text, colours and corner radius. */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text = "";
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.LTGRAY;
        private int cornerRadius;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder cornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public void show() {
            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            background.setCornerRadius(cornerRadius);

            TextView view = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding * 2, padding, padding * 2, padding);
            view.setBackground(background);
            view.setTextColor(textColor);
            view.setText(text);

            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }
}
