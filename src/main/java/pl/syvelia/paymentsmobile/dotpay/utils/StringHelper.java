/*
 * Text helpers for the payment screens. They cover null and empty checks, agreement sentences,
 * HTML parsing and reading the host app's label. Both policy builders follow one pattern: a
 * localized resource text, then the configured merchant name (or a default shop text when that
 * name is null or empty), ending with a period.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;

public class StringHelper {

    /**
     * Regex matching one whitespace character, meant for String.split.
     */
    public static final String SPLIT = "\\s"; //NON-NLS
    private static final String SPACE = " "; //NON-NLS

    private static String POLICY_HTML = "<a title=\"regulamin płatności\" target=\"_blank\" href=\"https://ssl.dotpay.pl/files/regulamin_dotpay_sa_dokonywania_wplat_w_serwisie_dotpay.pdf\">Regulamin</a> ";



    /**
     * Turns "" into null so callers deal with one kind of absent value. A whitespace-only string
     * such as " " is not empty and is returned unchanged.
     */
    @Nullable
    public static String emptyToNull(@Nullable String string) {
        return (isNullOrEmpty(string)) ? null : string;
    }


    public static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Returns merchant Policy
     * @param context
     * @return merchant privacy policy
     */
    public static String generateMerchantPolicyText(Context context) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(context.getString(R.string.dpsdk_acceptance_label))
                .append(context.getString(R.string.dpsdk_merchant_regulation));

        // Any language other than "pl", compared ignoring case, gets " of" before the merchant
        // name; the Polish text joins without it.
        if (!AppSDK.getInstance().getPreferencesManager().getApplicationLanguage().equalsIgnoreCase("pl")) {
            stringBuilder.append(" of");
        }

        stringBuilder.append(" ");
        // A null or empty merchant name falls back to the localized default shop text.
        if (isNullOrEmpty(Configuration.getMerchantName())) {
            stringBuilder.append(context.getString(R.string.dpsdk_default_merchant_shop_text));
        } else {
            stringBuilder.append(Configuration.getMerchantName());
        }

        stringBuilder.append(".");

        return stringBuilder.toString();
    }

    /**
     * Returns Recurring Payment Policy
     * @param context
     * @return Recurring Payment Policy
     */
    public static String generateRecurringChargesPolicyText(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        // Appending "" adds nothing; the following SPACE is the only separator before the merchant
        // name.
        stringBuilder.append(context.getString(R.string.dpsdk_recurring_charges_policy)).append("");
        stringBuilder.append(SPACE);

        if (isNullOrEmpty(Configuration.getMerchantName())) {
            stringBuilder.append(context.getString(R.string.dpsdk_default_recurring_shop_text));
        } else {
            stringBuilder.append(Configuration.getMerchantName());
        }
        stringBuilder.append(".");

        return stringBuilder.toString();
    }


    /**
     * Unlike the other helpers, this is an instance method, so it needs a StringHelper object.
     */
    public Spanned generateHtml(String text) {
        return Html.fromHtml(text);
    }

    public static String getAppName(Context context){
        final PackageManager manager = context.getPackageManager();
        ApplicationInfo appInfo = null;

        // If the package lookup throws NameNotFoundException, appInfo stays null and "Unknown" is
        // returned.
        try {
            appInfo = manager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) { }

        return (String) ((appInfo != null) ? manager.getApplicationLabel(appInfo) : "Unknown");
    }

}
