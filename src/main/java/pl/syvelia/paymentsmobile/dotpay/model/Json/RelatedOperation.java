/*
 * Holds one operation linked to a payment, which Gson fills from JSON and ORMLite stores as a
 * child row of a PaymentResult through the foreign paymentResult column. Like the payment, it
 * keeps amounts and status as strings, maps status to a StateType on request, and derives year and
 * dd.MM text from creation_datetime, caching them in fields. Its state mapping accepts two values
 * the payment's does not: processing_realization_waiting and processing_realization.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class RelatedOperation {

    /**
     * Local id that ORMLite generates on insert when the value is zero; a non-zero value set
     * beforehand is kept.
     */
    @DatabaseField(allowGeneratedIdInsert = true,generatedId = true)
    private long dbId;

    @DatabaseField private String amount;
    @DatabaseField private String currency;
    @DatabaseField private String money;
    @DatabaseField private Boolean is_exchanged;

    @DatabaseField private String status;
    @DatabaseField private String type;
    @DatabaseField private String status_i18n;
    @DatabaseField private String type_i18n;

    @DatabaseField private String number;
    @DatabaseField private String description;
    @DatabaseField private String creation_datetime;

    @DatabaseField private String dayAndMonth;
    @DatabaseField private String year;
    /**
     * Not stored in the database; only getYear sets it, so it is null on a freshly loaded row.
     */
    private Date paymentDate;

    /**
     * Foreign key to the owning payment. ORMLite stores the payment's id in this column and fills
     * PaymentResult's eager related_operations collection by matching on it. A row loaded without
     * auto-refresh gets a payment object with only its id set.
     */
    @DatabaseField(foreign = true)
    private PaymentResult paymentResult;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Boolean getIs_exchanged() {
        return is_exchanged;
    }

    public void setIs_exchanged(Boolean is_exchanged) {
        this.is_exchanged = is_exchanged;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus_i18n() {
        return status_i18n;
    }

    public void setStatus_i18n(String status_i18n) {
        this.status_i18n = status_i18n;
    }

    public String getType_i18n() {
        return type_i18n;
    }

    public void setType_i18n(String type_i18n) {
        this.type_i18n = type_i18n;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation_datetime() {
        return creation_datetime;
    }

    public void setCreation_datetime(String creation_datetime) {
        this.creation_datetime = creation_datetime;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    /**
     * Ignores this object and maps the given text case-insensitively, so null or empty gives
     * COMPLETED, "PROCESSING_REALIZATION" gives PROCESSING_REALISATION, and unknown text throws
     * IllegalArgumentException. The "processing" test cannot catch the longer values, because
     * equalsIgnoreCase needs the whole string to match.
     */
    public StateType parseStateType(String state) {
        StateType stateType;
        if (state == null || state.isEmpty()) {
            stateType = StateType.COMPLETED;
        } else if (state.equalsIgnoreCase("completed")) {
            stateType = StateType.COMPLETED;
        } else if (state.equalsIgnoreCase("new")) {
            stateType = StateType.NEW;
        } else if (state.equalsIgnoreCase("processing")) {
            stateType = StateType.PROCESSING;
        } else if (state.equalsIgnoreCase("rejected")) {
            stateType = StateType.REJECTED;
        } else if (state.equalsIgnoreCase("processing_realization_waiting")) {
            stateType = StateType.PROCESSING_REALISATION_WAITING;
        } else if (state.equalsIgnoreCase("processing_realization")) {
            stateType = StateType.PROCESSING_REALISATION;
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }
        return stateType;
    }

    /**
     * Applies the same mapping, including the two realization states, to this operation's status
     * field.
     */
    public StateType parseStateType() {
        StateType stateType;
        if (status == null || status.isEmpty()) {
            stateType = StateType.COMPLETED;
        } else if (status.equalsIgnoreCase("completed")) {
            stateType = StateType.COMPLETED;
        } else if (status.equalsIgnoreCase("new")) {
            stateType = StateType.NEW;
        } else if (status.equalsIgnoreCase("processing")) {
            stateType = StateType.PROCESSING;
        } else if (status.equalsIgnoreCase("rejected")) {
            stateType = StateType.REJECTED;
        } else if (status.equalsIgnoreCase("processing_realization_waiting")) {
            stateType = StateType.PROCESSING_REALISATION_WAITING;
        } else if (status.equalsIgnoreCase("processing_realization")) {
            stateType = StateType.PROCESSING_REALISATION;
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }
        return stateType;
    }

    /**
     * Parses creation_datetime with the yyyy-MM-dd'T'HH:mm:ss pattern and caches the dd.MM text in
     * dayAndMonth; on ParseException it logs the error and returns the value already held, which
     * may be null.
     */
    public String getDayAndMonth() {
        SimpleDateFormat formaterWithHours = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formaterWithDayMonth = new SimpleDateFormat("dd.MM");

        try {
            Date date = formaterWithHours.parse(creation_datetime);
            dayAndMonth = formaterWithDayMonth.format(date);
        } catch (ParseException pe) {
            L.e("PaymentResult.getDayAndMonth() " + pe.toString());
            pe.printStackTrace();
        }

        return dayAndMonth;
    }

    /**
     * Sets paymentDate and year from creation_datetime and returns year; a failed parse leaves
     * both fields as they were.
     */
    public String getYear() {
        SimpleDateFormat formaterWithHours = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formaterWithYear = new SimpleDateFormat("yyyy");

        try {
            paymentDate = formaterWithHours.parse(creation_datetime);
            year = formaterWithYear.format(paymentDate);
        } catch (ParseException pe) {
            L.e("PaymentResult.getYear() " + pe.toString());
            pe.printStackTrace();
        }

        return year;
    }

    /**
     * Prints the stored fields but leaves out the derived date fields and the owning payment, so
     * printing a PaymentResult that contains this operation does not loop back into the payment.
     */
    @Override
    public String toString() {
        return "RelatedOperation{" +
                "dbId=" + dbId +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", money='" + money + '\'' +
                ", is_exchanged=" + is_exchanged +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", status_i18n='" + status_i18n + '\'' +
                ", type_i18n='" + type_i18n + '\'' +
                ", number='" + number + '\'' +
                ", brandName='" + description + '\'' +
                ", creation_datetime='" + creation_datetime + '\'' +
                '}';
    }
}
