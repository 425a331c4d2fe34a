/*
 * Stand-in for eu.davidea.flipview.FlipView, which no registry serves. A ViewFlipper (its
 * children are the faces; showNext/showPrevious flip with the flipper's animations) with
 * flipSilently, which shows a face at once without animation, e.g. when a recycled row is bound.
 */
package eu.davidea.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public class FlipView extends ViewFlipper {

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void flipSilently(int whichChild) {
        Animation in = getInAnimation();
        Animation out = getOutAnimation();
        setInAnimation(null);
        setOutAnimation(null);
        setDisplayedChild(whichChild);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
