/*
 * Holds an error code and its detail text with value equality: two instances are equal when both
 * strings match, nulls included, and hashCode combines the same two strings.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class ErrorCode {

    private String error_code;
    private String detail;

    public String getErrorCode() {
        return error_code;
    }

    public void setErrorCode(String error_code) {
        this.error_code = error_code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "error_code='" + error_code + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ErrorCode errorCode = (ErrorCode) o;

        if (error_code != null ? !error_code.equals(errorCode.error_code) : errorCode.error_code != null)
            return false;
        return detail != null ? detail.equals(errorCode.detail) : errorCode.detail == null;

    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, so an instance with both fields null hashes to 0.
        int result = error_code != null ? error_code.hashCode() : 0;
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        return result;
    }
}
