package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Kind of a transfer instruction resource (its "mimetype").
 */
public enum MimeType {
    APPLICATION_PDF, TEXT_HTML, TEL
}
