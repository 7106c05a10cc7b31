package libs.tjd_module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A screen's title bar: a left image, the centred title and a right text or image. Colours are
 * given as colour resource ids.
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp padding goes around the left image and beside the right view. At a density of
        // 2 that is 24 px.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        leftView = new ImageView(context);
        leftView.setPadding(padding, padding, padding, padding);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        // The title is centred on the whole bar, not in the space between the side views. Because
        // a FrameLayout stacks its children, a long title can run under them.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftImage(int resId) {
        leftView.setImageResource(resId);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    /** The text replaces a right image. */
    public void setRightText(String text) {
        // Removes any image set before, so only the text shows.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightView.setText(text);
    }

    /** The image replaces a right text. */
    public void setRightImage(int resId) {
        // Empties the text so that only the image shows.
        rightView.setText(null);
        // The image is drawn at its own size as the view's left compound drawable.
        rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTextColor(int colorRes) {
        rightView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightViewOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    private int dp(int value) {
        // Converts dp to px with the display density, rounded to the nearest pixel. For example,
        // 12 dp at a density of 2.75 gives 33 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
