package galsazo.dialogger;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.hmcx.dialogger.R;

class Utils {

    private Utils() {
    }

    /**
     * Height in px of the theme's action bar, 0 if the theme gives none.
     */
    static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Default animation for a gravity: TOP slides from the top, CENTER fades, anything else
     * slides from the bottom.
     */
    static int getAnimationResource(int gravity, boolean in) {
        switch (gravity) {
            case Gravity.TOP:
                return in ? R.anim.slide_in_top : R.anim.slide_out_top;
            case Gravity.CENTER:
                return in ? R.anim.fade_in_center : R.anim.fade_out_center;
            default:
                return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
    }
}
