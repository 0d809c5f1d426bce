package tv.quaritix.parent.util.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the app's two text faces, regular and bold. The Myriad font is not bundled, so both use
 * the system sans-serif family.
 */
public class TextHelper {

    public static void setMyriadNormal(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
    }

    public static void setMyriadBold(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
