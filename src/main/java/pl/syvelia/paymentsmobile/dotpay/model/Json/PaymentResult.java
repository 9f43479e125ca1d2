/*
 * Holds one payment record that Gson fills from JSON and ORMLite stores as a table row, extending
 * Result. Most values, amounts included, are kept as strings as received, and typed views are
 * computed on request: getAmount parses the amount, getStateType maps status to a StateType, and
 * the date getters parse creation_datetime. The date getters also write their results back into
 * the year, dayAndMonth and paymentDate fields, so what getYearMonthDay, equals and hashCode see
 * depends on which of those getters ran last. Related operations and additional info parameters
 * are child rows that ORMLite loads eagerly with the payment.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class PaymentResult extends Result{

    /**
     * Local primary key that ORMLite generates when a row is inserted with an id of zero;
     * allowGeneratedIdInsert also lets a caller insert a row whose non-zero id is already set. It
     * is separate from the payment number and takes part in equals and hashCode.
     */
    @DatabaseField(allowGeneratedIdInsert = true,generatedId = true)
    private long dbId;

    /**
     * Amounts and money values are kept as strings exactly as received; only getAmount turns
     * amount into a number.
     */
    @DatabaseField private String amount;
    @DatabaseField private String currency;
    @DatabaseField private String money;
    @DatabaseField private String original_amount;
    @DatabaseField private String original_currency;
    @DatabaseField private String original_money;
    /**
     * Defaults to false, so a payment built by the no-argument constructor reads as not exchanged
     * until a value is set.
     */
    @DatabaseField private Boolean is_exchanged = false;
    @DatabaseField private String exchange;
    @DatabaseField private String exchange_reverse;
    @DatabaseField private String exchange_rate;
    /**
     * Raw status text; getStateType maps it to a StateType and throws for values it does not know.
     */
    @DatabaseField private String status;
    @DatabaseField private String type;
    @DatabaseField private String status_i18n;
    @DatabaseField private String type_i18n;

    @DatabaseField private String token;
    @DatabaseField private String number;
    @DatabaseField private String description;
    @DatabaseField private String additional_info_text;
    @DatabaseField private String additional_info_html;

    /**
     * Loaded eagerly by ORMLite together with the payment row, so the collection is filled as soon
     * as the payment is queried; the empty ArrayList is the value before any load or set.
     */
    @ForeignCollectionField(eager = true)
    private Collection<AdditionalInfoParam> additionalInfoParams = new ArrayList<AdditionalInfoParam>();
    /**
     * Child rows found through the foreign paymentResult column of RelatedOperation; because
     * loading is eager they arrive with every query of the payment.
     */
    @ForeignCollectionField(eager = true)
    private Collection<RelatedOperation> related_operations = new ArrayList<>();

    /**
     * Not a database column: it is filled only as a side effect of getYear or getPaymentDate, so a
     * payment read back from the database has it null until one of them runs.
     */
    private Date paymentDate;
    @DatabaseField private String control;
    /**
     * Defaults to true, while isTransactionInterrupted below defaults to false.
     */
    @DatabaseField private Boolean hasTransactionInfo = true;
    @DatabaseField private Boolean isTransactionInterrupted = false;

    /**
     * Public as well as reachable through accessors; ORMLite uses the field name as the column
     * name.
     */
    @DatabaseField
    public String RecipientId;
    /**
     * Expected in yyyy-MM-dd'T'HH:mm:ss form; getDayAndMonth, getYear and getPaymentDate all parse
     * it with that pattern in the default time zone.
     */
    @DatabaseField
    private String creation_datetime;
    /**
     * Gson maps this field from the credit_card_info key. It carries no DatabaseField annotation,
     * so ORMLite does not store it, and it stays null on records read back from the database.
     */
    @SerializedName(value = "credit_card_info")
    private CreditCardInfo mCredit_cardInfo;

    @DatabaseField
    private String paymentLanguage;
    @DatabaseField
    private String channel_id;

    /**
     * Cached dd.MM text of creation_datetime, stored as a column so it survives a round trip
     * through the database, and overwritten each time getDayAndMonth parses successfully.
     */
    @DatabaseField
    private String dayAndMonth;
    /**
     * Cached four-digit year of creation_datetime, refreshed by both getYear and getPaymentDate.
     */
    @DatabaseField
    private String year;


    /**
     * No-argument constructor that ORMLite uses when it builds objects from rows; the field
     * initializers above supply the defaults.
     */
    public PaymentResult() {
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    /**
     * Parses the stored text on every call, for example "12.50" gives 12.5; a null amount throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public Double getAmount() {
        return  Double.parseDouble(amount);
    }

    public String getStringAmount() {
        return  amount;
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

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getOriginal_currency() {
        return original_currency;
    }

    public void setOriginal_currency(String original_currency) {
        this.original_currency = original_currency;
    }

    public String getOriginal_money() {
        return original_money;
    }

    public void setOriginal_money(String original_money) {
        this.original_money = original_money;
    }

    public Boolean getIs_exchanged() {
        return is_exchanged;
    }

    public void setIs_exchanged(Boolean is_exchanged) {
        this.is_exchanged = is_exchanged;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange_reverse() {
        return exchange_reverse;
    }

    public void setExchange_reverse(String exchange_reverse) {
        this.exchange_reverse = exchange_reverse;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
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

    public String getType_i18n() {
        return type_i18n;
    }

    public void setType_i18n(String type_i18n) {
        this.type_i18n = type_i18n;
    }

    public String getStatus_i18n() {
        return status_i18n;
    }

    public void setStatus_i18n(String status_i18n) {
        this.status_i18n = status_i18n;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getAdditional_info_text() {
        return additional_info_text;
    }

    public void setAdditional_info_text(String additional_info_text) {
        this.additional_info_text = additional_info_text;
    }

    public String getAdditional_info_html() {
        return additional_info_html;
    }

    public void setAdditional_info_html(String additional_info_html) {
        this.additional_info_html = additional_info_html;
    }

    /**
     * Returns the held collection itself, so a caller that adds to it changes this payment's
     * contents.
     */
    public Collection<AdditionalInfoParam> getAdditionalInfoParams() {
        return additionalInfoParams;
    }

    public void setAdditionalInfoParams(Collection<AdditionalInfoParam> additionalInfoParams) {
        this.additionalInfoParams = additionalInfoParams;
    }

    public Collection<RelatedOperation> getRelated_operations() {
        return related_operations;
    }

    public void setRelated_operations(Collection<RelatedOperation> related_operations) {
        this.related_operations = related_operations;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public Boolean isHasTransactionInfo() {
        return hasTransactionInfo;
    }

    public void setHasTransactionInfo(Boolean hasTransactionInfo) {
        this.hasTransactionInfo = hasTransactionInfo;
    }

    /**
     * Returns a primitive, so the Boolean field is unboxed; a null value there would throw
     * NullPointerException.
     */
    public boolean isTransactionInterrupted() {
        return isTransactionInterrupted;
    }

    public void setIsTransactionInterrupted(boolean isTransactionInterrupted) {
        this.isTransactionInterrupted = isTransactionInterrupted;
    }

    public String getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public String getCreation_datetime() {
        return creation_datetime;
    }

    public void setCreation_datetime(String creation_datetime) {
        this.creation_datetime = creation_datetime;
    }

    public String getPaymentLanguage() {
        return paymentLanguage;
    }

    public void setPaymentLanguage(String paymentLanguage) {
        this.paymentLanguage = paymentLanguage;
    }

    public CreditCardInfo getCreditCardInfo() {
        return mCredit_cardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo credit_cardInfo) {
        mCredit_cardInfo = credit_cardInfo;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }


    /**
     * Maps any state text to a StateType without touching this object. The match is
     * case-insensitive and must cover the whole word, so "Processing" gives PROCESSING, and null
     * or empty gives COMPLETED. Any other text, such as "processing_realization", throws
     * IllegalArgumentException.
     */
    public static StateType getStateType(String state) {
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
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }
        return stateType;
    }

    /**
     * Applies the same mapping as the static variant to this payment's status field; callers must
     * handle IllegalArgumentException when status holds anything other than completed, new,
     * processing or rejected.
     */
    public StateType getStateType() {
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
        } else if (status.equalsIgnoreCase("rejected")) {
            stateType = StateType.REJECTED;
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }
        return stateType;
    }

    /**
     * Parses creation_datetime and keeps the dd.MM form in dayAndMonth before returning it. If
     * parsing fails, the error is logged and the previous dayAndMonth is returned unchanged, which
     * may be a value loaded from the database or null; only ParseException is caught.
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
     * Parses creation_datetime, stores the parsed Date in paymentDate and its yyyy text in year,
     * and returns year; on ParseException it logs the error and returns the year already held.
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
     * Joins the cached fields without parsing, so it reflects only what getYear and
     * getDayAndMonth, or the database, last stored; on a fresh object where neither has run it
     * returns "null null".
     */
    public String getYearMonthDay() {
        return year + " " + dayAndMonth;
    }

    /**
     * Re-parses creation_datetime on each call and refreshes year as well as paymentDate; when
     * parsing fails it returns the last Date parsed successfully, which is null if no parse has
     * succeeded yet.
     */
    public Date getPaymentDate() {

        SimpleDateFormat formaterWithHours = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formaterWithYear = new SimpleDateFormat("yyyy");

        try {
            paymentDate = formaterWithHours.parse(creation_datetime);
            year = formaterWithYear.format(paymentDate);
        } catch (ParseException pe) {
            L.e("PaymentResult.getPaymentDate() " + pe.toString());
            pe.printStackTrace();
        }
        return paymentDate;
    }

    /**
     * Lists every field of this class by name, including the cached date fields, and calls
     * toString on the child collections and card info, so printing a payment also prints all its
     * related operations.
     */
    @Override
    public String toString() {

        return "PaymentResult{" +
                "dbId=" + dbId +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", money='" + money + '\'' +
                ", original_amount='" + original_amount + '\'' +
                ", original_currency='" + original_currency + '\'' +
                ", original_money='" + original_money + '\'' +
                ", is_exchanged=" + is_exchanged +
                ", exchange='" + exchange + '\'' +
                ", exchange_reverse='" + exchange_reverse + '\'' +
                ", exchange_rate='" + exchange_rate + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", status_i18n='" + status_i18n + '\'' +
                ", type_i18n='" + type_i18n + '\'' +
                ", token='" + token + '\'' +
                ", number='" + number + '\'' +
                ", description='" + description + '\'' +
                ", additional_info_text='" + additional_info_text + '\'' +
                ", additional_info_html='" + additional_info_html + '\'' +
                ", additionalInfoParams=" + additionalInfoParams +
                ", related_operations=" + related_operations +
                ", paymentDate=" + paymentDate +
                ", control='" + control + '\'' +
                ", hasTransactionInfo=" + hasTransactionInfo +
                ", isTransactionInterrupted=" + isTransactionInterrupted +
                ", RecipientId='" + RecipientId + '\'' +
                ", creation_datetime='" + creation_datetime + '\'' +
                ", mCredit_cardInfo=" + mCredit_cardInfo +
                ", paymentLanguage='" + paymentLanguage + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", dayAndMonth='" + dayAndMonth + '\'' +
                ", year='" + year + '\'' +
                '}';
    }

    /**
     * Compares every field of this class, including dbId and the cached paymentDate, dayAndMonth
     * and year. Two copies of the same payment therefore differ if only one has had its date
     * getters called, or if they carry different local ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentResult that = (PaymentResult) o;

        if (dbId != that.dbId) return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;
        if (money != null ? !money.equals(that.money) : that.money != null) return false;
        if (original_amount != null ? !original_amount.equals(that.original_amount) : that.original_amount != null)
            return false;
        if (original_currency != null ? !original_currency.equals(that.original_currency) : that.original_currency != null)
            return false;
        if (original_money != null ? !original_money.equals(that.original_money) : that.original_money != null)
            return false;
        if (is_exchanged != null ? !is_exchanged.equals(that.is_exchanged) : that.is_exchanged != null) return false;
        if (exchange != null ? !exchange.equals(that.exchange) : that.exchange != null) return false;
        if (exchange_reverse != null ? !exchange_reverse.equals(that.exchange_reverse) : that.exchange_reverse != null)
            return false;
        if (exchange_rate != null ? !exchange_rate.equals(that.exchange_rate) : that.exchange_rate != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (status_i18n != null ? !status_i18n.equals(that.status_i18n) : that.status_i18n != null) return false;
        if (type_i18n != null ? !type_i18n.equals(that.type_i18n) : that.type_i18n != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (number != null ? !number.equals(that.number) : that.number != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (additional_info_text != null ? !additional_info_text.equals(that.additional_info_text) : that.additional_info_text != null)
            return false;
        if (additional_info_html != null ? !additional_info_html.equals(that.additional_info_html) : that.additional_info_html != null)
            return false;
        if (additionalInfoParams != null ? !additionalInfoParams.equals(that.additionalInfoParams) : that.additionalInfoParams != null)
            return false;
        if (related_operations != null ? !related_operations.equals(that.related_operations) : that.related_operations != null)
            return false;
        if (paymentDate != null ? !paymentDate.equals(that.paymentDate) : that.paymentDate != null) return false;
        if (control != null ? !control.equals(that.control) : that.control != null) return false;
        if (hasTransactionInfo != null ? !hasTransactionInfo.equals(that.hasTransactionInfo) : that.hasTransactionInfo != null)
            return false;
        if (isTransactionInterrupted != null ? !isTransactionInterrupted.equals(that.isTransactionInterrupted) : that.isTransactionInterrupted != null)
            return false;
        if (RecipientId != null ? !RecipientId.equals(that.RecipientId) : that.RecipientId != null) return false;
        if (creation_datetime != null ? !creation_datetime.equals(that.creation_datetime) : that.creation_datetime != null)
            return false;
        if (mCredit_cardInfo != null ? !mCredit_cardInfo.equals(that.mCredit_cardInfo) : that.mCredit_cardInfo != null)
            return false;
        if (paymentLanguage != null ? !paymentLanguage.equals(that.paymentLanguage) : that.paymentLanguage != null)
            return false;
        if (channel_id != null ? !channel_id.equals(that.channel_id) : that.channel_id != null) return false;
        if (dayAndMonth != null ? !dayAndMonth.equals(that.dayAndMonth) : that.dayAndMonth != null) return false;
        // The last field check returns its result directly: true when year matches, including when
        // both are null.
        return !(year != null ? !year.equals(that.year) : that.year != null);

    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 scheme, so equal objects
     * get equal hashes. Because the date getters change cached fields and so change the hash,
     * calling them on an object held in a hash-based collection can make it unfindable there.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half onto its low half; for
        // example, dbId 5 gives 5 because the high half is zero.
        int result = (int) (dbId ^ (dbId >>> 32));
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (money != null ? money.hashCode() : 0);
        result = 31 * result + (original_amount != null ? original_amount.hashCode() : 0);
        result = 31 * result + (original_currency != null ? original_currency.hashCode() : 0);
        result = 31 * result + (original_money != null ? original_money.hashCode() : 0);
        result = 31 * result + (is_exchanged != null ? is_exchanged.hashCode() : 0);
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        result = 31 * result + (exchange_reverse != null ? exchange_reverse.hashCode() : 0);
        result = 31 * result + (exchange_rate != null ? exchange_rate.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (status_i18n != null ? status_i18n.hashCode() : 0);
        result = 31 * result + (type_i18n != null ? type_i18n.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (additional_info_text != null ? additional_info_text.hashCode() : 0);
        result = 31 * result + (additional_info_html != null ? additional_info_html.hashCode() : 0);
        result = 31 * result + (additionalInfoParams != null ? additionalInfoParams.hashCode() : 0);
        result = 31 * result + (related_operations != null ? related_operations.hashCode() : 0);
        result = 31 * result + (paymentDate != null ? paymentDate.hashCode() : 0);
        result = 31 * result + (control != null ? control.hashCode() : 0);
        result = 31 * result + (hasTransactionInfo != null ? hasTransactionInfo.hashCode() : 0);
        result = 31 * result + (isTransactionInterrupted != null ? isTransactionInterrupted.hashCode() : 0);
        result = 31 * result + (RecipientId != null ? RecipientId.hashCode() : 0);
        result = 31 * result + (creation_datetime != null ? creation_datetime.hashCode() : 0);
        result = 31 * result + (mCredit_cardInfo != null ? mCredit_cardInfo.hashCode() : 0);
        result = 31 * result + (paymentLanguage != null ? paymentLanguage.hashCode() : 0);
        result = 31 * result + (channel_id != null ? channel_id.hashCode() : 0);
        result = 31 * result + (dayAndMonth != null ? dayAndMonth.hashCode() : 0);
        result = 31 * result + (year != null ? year.hashCode() : 0);
        return result;
    }
}
