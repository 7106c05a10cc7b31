package com.evdeno.lefun.newVersion.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: setText appends a piece, and the setters after it style that
 * piece until the next setText.
 */
public class RichTextUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start = 0;

    public static RichTextUtils create() {
        return new RichTextUtils();
    }

    public RichTextUtils setText(String text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public RichTextUtils setTextColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public RichTextUtils setRelativeSize(float proportion) {
        return span(new RelativeSizeSpan(proportion));
    }

    /**
     * Makes the piece a link of the TextView that shows the text: a tap calls the listener with
     * the piece's text. The piece keeps its own colour and is not underlined.
     */
    public RichTextUtils setClick(TextView textView, final OnClickListener listener) {
        final String text = builder.subSequence(start, builder.length()).toString();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(text);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    private RichTextUtils span(Object span) {
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public interface OnClickListener {
        void onClick(String text);
    }
}
