/*
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView, which no registry serves.
 * A one-time hint laid over the whole activity: the screen is dimmed except for a circle around
 * the target view, with the content text and a dismiss text in the middle; tapping the dismiss
 * text removes it. Builder.show() puts it up after the set delay. With singleUse(id) it is shown
 * only the first time for that id: the id is marked as shown (in SharedPreferences) when it is put
 * up, so a second request for the same id, waiting or later, shows nothing.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    private final TextView contentView;
    private final TextView dismissView;
    private final Path hole = new Path();
    private final int[] location = new int[2];
    private View target;
    private int delay;
    private String singleUseId;

    public MaterialShowcaseView(Context context) {
        this(context, null);
    }

    public MaterialShowcaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialShowcaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        texts.setPadding(pad, pad, pad, pad);

        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView.setGravity(Gravity.CENTER);
        texts.addView(contentView);

        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(pad, pad, pad, pad);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    // The overlay is removed at once. The library by default fades it out before
                    // removing it, and fades it in when it is shown; this stub does neither.
                    parent.removeView(MaterialShowcaseView.this);
                }
            }
        });
        texts.addView(dismissView);

        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (target != null && target.isShown()) {
            target.getLocationInWindow(location);
            float x = location[0] + target.getWidth() / 2f;
            float y = location[1] + target.getHeight() / 2f;
            getLocationInWindow(location);
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(10);
            hole.reset();
            hole.addCircle(x - location[0], y - location[1], radius, Path.Direction.CW);
            canvas.clipPath(hole, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(Color.argb(0xDD, 0, 0, 0));
        canvas.restore();
    }

    private void show(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (singleUseId != null) {
                    SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    String key = "status_" + singleUseId;
                    if (prefs.getBoolean(key, false)) {
                        return;
                    }
                    prefs.edit().putBoolean(key, true).apply();
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
