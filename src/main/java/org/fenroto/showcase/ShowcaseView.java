package org.fenroto.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.fenroto.R;

/**
 * Dark overlay over the whole window with a title, a text and an OK button. The button's click
 * listener drives the tutorial pages.
 */
public class ShowcaseView extends RelativeLayout {

    private TextView titleView;
    private TextView textView;
    private Button button;
    private boolean blocksTouches = false;

    public ShowcaseView(Context context) {
        super(context);
        init(context);
    }

    public ShowcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setBackgroundColor(0xDD000000);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(titleView);
        texts.addView(textView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_VERTICAL);
        addView(texts, textParams);

        button = new Button(context);
        button.setText(android.R.string.ok);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        // Kept above the navigation bar, which the decor view also covers.
        buttonParams.bottomMargin = padding * 2;
        addView(button, buttonParams);
    }

    public void setContentTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Every caller passes NO_TARGET: nothing is ringed.
     */
    public void setTarget(ShowcaseTargets target) {
    }

    /**
     * While set, touches on the overlay never reach the views beneath it.
     */
    public void setBlocksTouches(boolean blocksTouches) {
        this.blocksTouches = blocksTouches;
    }

    public void hide() {
        setVisibility(View.GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blocksTouches;
    }

    /**
     * Builds a ShowcaseView and attaches it over the activity's window.
     */
    public static class Builder {

        private final Activity activity;
        private final ShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new ShowcaseView(activity);
        }

        public Builder setTarget(ShowcaseTargets target) {
            showcaseView.setTarget(target);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            showcaseView.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        /**
         * Material style: the button takes the app's main colour.
         */
        public Builder withMaterialShowcase() {
            showcaseView.button.setBackgroundColor(activity.getResources().getColor(R.color.colorMain));
            showcaseView.button.setTextColor(Color.WHITE);
            return this;
        }

        /**
         * Blocks all touches on the overlay from the start.
         */
        public Builder blockAllTouches() {
            showcaseView.setBlocksTouches(true);
            return this;
        }

        /**
         * The listener is called when the OK button is clicked.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            showcaseView.button.setOnClickListener(listener);
            return this;
        }

        public ShowcaseView build() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return showcaseView;
        }
    }
}
