/*
 * Loads the bundled default card drawable into an ImageView through Picasso, using the same
 * drawable as the placeholder.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.R;

public class ImageHelper {

    public static void setDefaultPaymentCardIcon(Context context, ImageView imageView) {
        // fit() defers loading until the view is measured and sizes the image to its bounds;
        // centerInside keeps the aspect ratio.
        Picasso.with(context)
                .load(R.drawable.default_card)
                .placeholder(R.drawable.default_card)
                .fit()
                .centerInside()
                .into(imageView);
    }
}
