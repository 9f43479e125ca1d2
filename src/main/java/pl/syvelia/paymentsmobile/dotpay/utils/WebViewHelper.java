/*
 * Builds the form-encoded POST body for the gateway page from a payment model, decodes the page's
 * base64 reply into UTF-8 text, and checks whether a URL's host is the release or test gateway
 * host. getQueryString passes each key and value through encode.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * The gateway form: the POST body built from the payment model, the page's base64 answer, and
 * which pages may give it.
 */
public class WebViewHelper {

    private String lang;

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * application/x-www-form-urlencoded body: id, amount, currency, description, lang, channel,
     * control, urlc, then the payer data, the additional information and the Masterpass session.
     */
    public static String getQueryString(PaymentModel paymentModel) {
        // Insertion order fixes the field order of the body. A later put or putAll with the same
        // key replaces the value but keeps the key's first position.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", paymentModel.getRecipientId());
        params.put("amount", paymentModel.getStringAmount());
        params.put("currency", paymentModel.getCurrency());
        params.put("description", paymentModel.getDescription());
        params.put("lang", paymentModel.getLanguage());
        // The last selected channel's id takes priority over the stored selected id; for example,
        // id 73 gives channel=73.
        params.put("channel", paymentModel.getLast_selected_channel() != null
                ? Integer.toString(paymentModel.getLast_selected_channel().getId())
                : Integer.toString(paymentModel.getSelected_channel_id()));
        params.put("control", paymentModel.getControl());
        params.put("urlc", paymentModel.getUrlc());
        if (paymentModel.getSenderInformation() != null) {
            params.putAll(paymentModel.getSenderInformation());
        }
        params.putAll(paymentModel.getAdditionalInformation());
        params.put("masterpass_session_token", paymentModel.getMasterpassSessionToken());
        params.put("masterpass_card_id", paymentModel.getMasterpassCardId());
        params.put("masterpass_action_type", paymentModel.getMasterpassActionType());
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values, such as unset Masterpass fields, are left out rather than sent empty.
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are URL-encoded in UTF-8; for example, description "Bilet 20%"
            // becomes description=Bilet+20%25.
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard JVM charset, so this exception is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The JSON text the page sent in base64.
     */
    public static String decodeBase(String in) {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException instead of returning
        // text.
        return new String(Base64.decode(in, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    public static boolean isTrustedPage(String url) {
        if (url == null) {
            return false;
        }
        // Only hosts are compared, so any scheme or path on either gateway host passes. A URL with
        // no host, such as a relative one, fails.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE).getHost())
                || host.equals(Uri.parse(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST).getHost()));
    }
}
