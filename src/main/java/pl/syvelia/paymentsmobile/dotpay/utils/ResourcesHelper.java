package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Applies the colours and styles set in Configuration.
 */
public class ResourcesHelper {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The background may be a drawable (a selector) or a colour resource.
     */
    public static void setButtonStyle(Button button, int backgroundRes) {
        if ("color".equals(button.getResources().getResourceTypeName(backgroundRes))) {
            button.setBackgroundColor(getColor(button.getContext(), backgroundRes));
        } else {
            button.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * A style of 0 leaves the view as it is.
     */
    public static void setTextStyle(TextView textView, Context context, int styleRes) {
        if (styleRes != 0) {
            TextViewCompat.setTextAppearance(textView, styleRes);
        }
    }

    public static void setEditTextStyle(EditText editText, Context context, int styleRes) {
        setTextStyle(editText, context, styleRes);
    }
}
