/*
 * Holds one payment channel as it arrives from JSON and as stored through ORMLite, and exposes it
 * to the rest of the app through the PaymentMethod interface. Only fields marked @DatabaseField
 * are table columns. The warranty strings, form_names, validation_fields, paymentType,
 * channelLanguage and paymentMethodType live only in memory, so a channel read back from the table
 * comes without them. A Parcel constructor rebuilds a partial channel. getPaymentType and
 * getPaymentState turn the group and state strings into PaymentType values and throw on anything
 * they do not recognize.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.enums.PaymentType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.Sender;

public class Channel implements PaymentMethod {

    public static final String CREDIT_CARDS_FORM_NAMES = "credit_card";
    /**
     * Local row key generated by ORMLite, separate from the channel id; allowGeneratedIdInsert
     * also lets a row be inserted with an explicit dbId instead of a generated one.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private long dbId;

    /**
     * Channel number; getId returns it as is, while getMethodId and get_channel_string_id both
     * return it as a decimal string.
     */
    @DatabaseField
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String logo;
    @DatabaseField
    public String group_name;

    @DatabaseField
    public String short_name;
    // boolean flags delivered as strings, read with Boolean.parseBoolean
    @DatabaseField
    public String is_disable;
    @DatabaseField
    public String disable_message;
    @DatabaseField
    public String is_not_online;
    @DatabaseField
    public String not_online_message;
    /**
     * Boxed so it can stay null when the value is absent, unlike the primitive is_offline, which
     * defaults to false.
     */
    @DatabaseField
    public Boolean warranty_available;

    private String warranty_amount;
    private String warranty_currency;
    private String warranty_money;
    /**
     * Starts as an empty list so callers can iterate without a null check, but setForm_names can
     * replace it with null.
     */
    public List<String> form_names = new ArrayList<>();

    @DatabaseField
    public String state;
    @DatabaseField
    public String disabled_message;
    @DatabaseField
    public boolean is_offline;
    @DatabaseField
    public String group;

    /**
     * Stored registration date, exposed through getRegistrationDate and setRegistrationDate from
     * PaymentMethod.
     */
    @DatabaseField
    String date;
    /**
     * Persisted column that defaults to false for a new channel.
     */
    @DatabaseField
    boolean lastSelected = false;

    /**
     * Written only by setPaymentType; getPaymentType does not read it but derives a fresh value
     * from group on each call.
     */
    public PaymentType paymentType;

    /**
     * Empty by default, but the Parcel constructor sets it to null when the incoming flag byte is
     * not 0x01, so readers must handle both.
     */
    public List<Sender> validation_fields = new ArrayList<>();


    private String channelLanguage;

    /**
     * Reads values in a fixed order: id, name, logo, state, disabled_message, is_offline as a
     * byte, group, then a flag byte before the validation list. Whatever writes the Parcel must
     * emit the same sequence, or every later field is read from the wrong position. Fields not
     * listed keep their initializer values.
     */
    protected Channel( Parcel in) {
        id = in.readInt();
        name = in.readString();
        logo = in.readString();
        state = in.readString();
        disabled_message = in.readString();
        // Any nonzero byte counts as true.
        is_offline = in.readByte() != 0;
        group = in.readString();
        // A flag byte of 0x01 means a list follows; any other value leaves validation_fields null
        // instead of empty.
        if (in.readByte() == 0x01) {
            validation_fields = new ArrayList<>();
            in.readList(validation_fields, Sender.class.getClassLoader());
        } else {
            validation_fields = null;
        }
    }

    @Override
    public String getMethodId() {
        // Decimal text of id, for example 105 gives "105".
        return Integer.toString(id);
    }

    @Override
    public void setMethodId(String methodId) {

    }

    @Override
    public void setPaymentMethodType(PaymentMethodType type) {
        this.paymentMethodType = type;
    }

    @Override
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    private PaymentMethodType paymentMethodType;

    /**
     * Compares group ignoring case, so "Fast_Transfers" gives FastTransfers and "purses" gives
     * PursesAndVouchers. A null group throws NullPointerException from equalsIgnoreCase, and any
     * other text throws IllegalArgumentException.
     */
    public PaymentType getPaymentType() {
        if (group.equalsIgnoreCase("credit_cards"))
            return PaymentType.CreditCards;
        else if (group.equalsIgnoreCase("fast_transfers"))
            return PaymentType.FastTransfers;
        else if (group.equalsIgnoreCase("transfers"))
            return PaymentType.Transfers;
        else if (group.equalsIgnoreCase("mobile_transfers"))
            return PaymentType.MobileTransfers;
        else if (group.equalsIgnoreCase("purses"))
            return PaymentType.PursesAndVouchers;
        else if (group.equalsIgnoreCase("installment"))
            return PaymentType.Installment;
        else if (group.equalsIgnoreCase("cash"))
            return PaymentType.Cash;
        else
            throw new IllegalArgumentException("State string has invalid value");
    }

    /**
     * Maps the state string to the payment type group.
     */
    public PaymentType getPaymentState() {
        // Uses the same seven keys as getPaymentType, so state must hold a group key such as
        // "cash" to map. A null state throws NullPointerException, and any other text throws
        // IllegalArgumentException.
        if (state.equalsIgnoreCase("credit_cards"))
            return PaymentType.CreditCards;
        else if (state.equalsIgnoreCase("fast_transfers"))
            return PaymentType.FastTransfers;
        else if (state.equalsIgnoreCase("transfers"))
            return PaymentType.Transfers;
        else if (state.equalsIgnoreCase("mobile_transfers"))
            return PaymentType.MobileTransfers;
        else if (state.equalsIgnoreCase("purses"))
            return PaymentType.PursesAndVouchers;
        else if (state.equalsIgnoreCase("installment"))
            return PaymentType.Installment;
        else if (state.equalsIgnoreCase("cash"))
            return PaymentType.Cash;
        else
            throw new IllegalArgumentException("State string has invalid value");
    }

    /**
     * ORMLite needs a no-argument constructor to build objects for rows read from the table; the
     * field initializers, such as the empty lists, apply here.
     */
    public Channel() {

    }


    public String getWarranty_amount() {
        return warranty_amount;
    }

    public void setWarranty_amount(String warranty_amount) {
        this.warranty_amount = warranty_amount;
    }

    public String getWarranty_currency() {
        return warranty_currency;
    }

    public void setWarranty_currency(String warranty_currency) {
        this.warranty_currency = warranty_currency;
    }

    public String getWarranty_money() {
        return warranty_money;
    }

    public void setWarranty_money(String warranty_money) {
        this.warranty_money = warranty_money;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        // Returns the logo field, so the URL handed to PaymentMethod users is the logo value.
        return logo;
    }

    @Override
    public String getRegistrationDate() {
        return date;
    }

    @Override
    public void setRegistrationDate(String date) {
        this.date = date;
    }

    @Override
    public String getMethodTypeName() {
        return name;
    }

    public String get_channel_string_id() {
        return Integer.toString(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getForm_names() {
        return form_names;
    }

    public void setForm_names(List<String> form_names) {
        this.form_names = form_names;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getIs_disable() {
        return is_disable;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so null, "1" or "yes"
     * all give false.
     */
    public boolean isDisable() {
        return Boolean.parseBoolean(is_disable);
    }

    /**
     * Same parsing as isDisable, applied to the is_not_online string.
     */
    public boolean is_not_online() {
        return Boolean.parseBoolean(is_not_online);
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }

    public String getDisable_message() {
        return disable_message;
    }

    public void setDisable_message(String disable_message) {
        this.disable_message = disable_message;
    }

    public String getIs_not_online() {
        return is_not_online;
    }

    public void setIs_not_online(String is_not_online) {
        this.is_not_online = is_not_online;
    }

    public String getNot_online_message() {
        return not_online_message;
    }

    public void setNot_online_message(String not_online_message) {
        this.not_online_message = not_online_message;
    }

    public Boolean getWarranty_available() {
        return warranty_available;
    }

    public void setWarranty_available(Boolean warranty_available) {
        this.warranty_available = warranty_available;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDisabled_message() {
        return disabled_message;
    }

    public void setDisabled_message(String disabled_message) {
        this.disabled_message = disabled_message;
    }

    /**
     * Real boolean column, kept apart from the string-based is_not_online flag.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public List<Sender> getValidation_fields() {
        return validation_fields;
    }

    public void setValidation_fields(List<Sender> validation_fields) {
        this.validation_fields = validation_fields;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getChannelLanguage() {
        return channelLanguage;
    }

    public void setChannelLanguage(String channelLanguage) {
        this.channelLanguage = channelLanguage;
    }

    public boolean isLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(boolean lastSelected) {
        this.lastSelected = lastSelected;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones that are not stored as columns.
        return "Channel{" +
                "dbId=" + dbId +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", group_name='" + group_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", is_disable='" + is_disable + '\'' +
                ", disable_message='" + disable_message + '\'' +
                ", is_not_online='" + is_not_online + '\'' +
                ", not_online_message='" + not_online_message + '\'' +
                ", warranty_available=" + warranty_available +
                ", warranty_amount='" + warranty_amount + '\'' +
                ", warranty_currency='" + warranty_currency + '\'' +
                ", warranty_money='" + warranty_money + '\'' +
                ", form_names=" + form_names +
                ", state='" + state + '\'' +
                ", disabled_message='" + disabled_message + '\'' +
                ", is_offline=" + is_offline +
                ", group='" + group + '\'' +
                ", date='" + date + '\'' +
                ", lastSelected=" + lastSelected +
                ", paymentType=" + paymentType +
                ", validation_fields=" + validation_fields +
                ", channelLanguage='" + channelLanguage + '\'' +
                ", paymentMethodType=" + paymentMethodType +
                '}';
    }
}
