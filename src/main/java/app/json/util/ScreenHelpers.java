package app.json.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import imagefilter.ImageFilter;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Small helpers the screens share: file names, closing streams, tints of tool icons and labels,
 * colour swatches and the start of a filter chain.
 */
public final class ScreenHelpers {

    /** prefix + number + suffix, e.g. ("absmaker", 7, ".png") gives "absmaker7.png". */
    public static String join(String prefix, long number, String suffix) {
        return prefix + number + suffix;
    }

    /** Closes a stream that may be null once a picture is read from it. */
    public static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Tints an icon with a colour resource. */
    public static void setIconTint(Context context, int colorRes, ImageView view) {
        view.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    /** Colours a label's text with a colour resource. */
    public static void setLabelColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Shows the swatch bitmap on the button, tinted with the colour in the given mode. */
    public static void applySwatch(ImageButton button, Bitmap swatch, String color, PorterDuff.Mode mode) {
        button.setImageBitmap(swatch);
        button.setColorFilter(Color.parseColor(color), mode);
    }

    /** A new, empty filter chain; each effect appends its own filter. */
    public static ArrayList<ImageFilter> createFilterList(Context context) {
        return new ArrayList<>();
    }
}
