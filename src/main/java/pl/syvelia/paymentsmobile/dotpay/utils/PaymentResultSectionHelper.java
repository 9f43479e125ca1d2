/*
 * Fills a single LinearLayout with rows describing a payment result. The related operations come
 * first, then the additional info params. For each section, every item is added to its adapter,
 * and then one view per adapter position is built with getView and appended to the container.
 * Because both sections share one container, related-operation rows always sit above
 * additional-info rows.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.widget.LinearLayout;

import pl.syvelia.paymentsmobile.dotpay.adapter.AdditionalInfoAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.RelatedOperationAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;

public class PaymentResultSectionHelper {

    /**
     * The call order fixes the on-screen order. This code clears neither the container nor the
     * adapters, so a second call appends the rows again.
     */
    public static void populateSections(PaymentResult paymentResult, LinearLayout adapterContainerRelatedOperation, RelatedOperationAdapter relatedOperationAdapter, AdditionalInfoAdapter additionalInfoAdapter) {
        populateRelatedOperationSection(paymentResult, adapterContainerRelatedOperation, relatedOperationAdapter);
        populateAdditionalInfoSection(paymentResult, adapterContainerRelatedOperation, additionalInfoAdapter);
    }

    private static void populateRelatedOperationSection(PaymentResult paymentResult, LinearLayout adapterContainerRelatedOperation, RelatedOperationAdapter relatedOperationAdapter) {
        for (RelatedOperation relatedOperation : paymentResult.getRelated_operations()) {
            relatedOperationAdapter.add(relatedOperation);
        }

        // The loop runs over the adapter's whole count, not only the items added above, so items
        // the adapter already held are rendered too. The null convertView and parent make getView
        // build a fresh view for each row.
        for (int i = 0; i < relatedOperationAdapter.getCount(); i++) {
            adapterContainerRelatedOperation.addView(relatedOperationAdapter.getView(i, null, null));
        }
    }

    /**
     * Mirrors the related-operation section, appending into the same container after those rows.
     */
    private static void populateAdditionalInfoSection(PaymentResult paymentResult, LinearLayout adapterContainerRelatedOperation, AdditionalInfoAdapter additionalInfoAdapter) {
        for (AdditionalInfoParam additionalInfoParam : paymentResult.getAdditionalInfoParams()) {
            additionalInfoAdapter.add(additionalInfoParam);
        }

        for (int i = 0; i < additionalInfoAdapter.getCount(); i++) {
            adapterContainerRelatedOperation.addView(additionalInfoAdapter.getView(i, null, null));
        }
    }

}
