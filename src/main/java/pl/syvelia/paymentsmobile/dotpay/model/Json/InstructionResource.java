/*
 * Pairs an instruction URL with a mimetype string and turns that string into a MimeType value.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;

public class InstructionResource {

    private String url;
    private String mimetype;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    /**
     * A missing or empty mimetype defaults to PDF. The other values must match a whole string
     * ignoring case, so "TEXT/HTML" gives TEXT_HTML, but "text/html; charset=utf-8" throws
     * IllegalArgumentException.
     */
    public MimeType parseMimeType() {
        if (mimetype == null || mimetype.isEmpty())
            return MimeType.APPLICATION_PDF;

        if (mimetype.equalsIgnoreCase("application/pdf"))
            return MimeType.APPLICATION_PDF;
        else if (mimetype.equalsIgnoreCase("text/html"))
            return MimeType.TEXT_HTML;
        else if (mimetype.equalsIgnoreCase("tel"))
            return MimeType.TEL;
        else
            throw new IllegalArgumentException("State string has invalid value");
    }

    @Override
    public String toString() {
        return "InstructionResource{" +
                "url='" + url + '\'' +
                ", mimetype='" + mimetype + '\'' +
                '}';
    }
}
