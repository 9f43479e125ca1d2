/*
 * Gathers in one mutable object what is known about a single payment as the user moves through it.
 * This includes the amount, currency and description, the recipient and sender data and address,
 * vouchers, the channels and countries offered, forms and server results, and what the user
 * picked. It also keeps the contexts and activity classes used for navigation. Several public
 * fields are read and written both directly and through getters and setters. The setChannel
 * overloads link the Channels list to the selection by searching it by id. A card chosen instead
 * is held apart in mPaymentCardInfo and mCredit_cardInfo.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.view.CreditCardView;

public class PaymentModel {
    /**
     * Boxed, so it is null rather than false until setIsValid or a direct write sets it.
     */
    public Boolean IsValid;
    /**
     * Starts empty rather than null, so the id-based setChannel lookups simply find nothing before
     * channels are supplied; setChannels replaces the list reference itself.
     */
    public List<Channel> Channels = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    /**
     * Starts null, unlike additionalInformation, so addSenderInformation drops entries until
     * setSenderInformation has installed a map.
     */
    public Map<String, String> SenderInformation;
    /**
     * A LinkedHashMap, so entries keep their insertion order; setAdditionalInformation refills
     * this same instance instead of replacing it.
     */
    public Map<String, String> additionalInformation = new LinkedHashMap<>();
    private Collection<Form> forms = new ArrayList<>();
    private PaymentInstructionResult paymentInstructionResult;
    public String Description;
    public double Amount;
    public String Currency;
    /**
     * Kept apart from the selected channel: setSelected_channel_id selects nothing, and the
     * setChannel overloads never update this field.
     */
    public int selected_channel_id;

    public String RecipientName;
    public String RecipientLatName;
    public String RecipientEmail;
    public String RecipientId;
    public String Control;
    public String Urlc;
    private long dbId;
    private String phone;
    private String street;
    private String buildingNum;
    private String flatNum;
    private String city;
    private String postalCode;
    private String country;
    private String voucherNumb;
    private String voucherValue;
    private PaymentDetails paymentDetails;
    private String language;

    /**
     * The most recently chosen channel; getLastSelectedChannel and getLast_selected_channel both
     * return it.
     */
    private Channel last_selected_channel;
    private String credit_card_customer_id;

    private boolean this_same_card_payment;

    private String masterpassSessionToken;
    private String masterpassCardId;
    private String masterpassActionType;
    private CreditCardView.OneClickState oneClickState;
    private Context channelContext;
    /**
     * Backs both setChannelClass and setChannelActivity, and both getChannelClass and
     * getChannelActivity, so each pair is interchangeable.
     */
    private Class<?> channelActivity;
    private Context historyContext;
    private Class<?> historyActivity;
    private boolean isNextPaymentDone;
    private boolean phone_verified;

    // unified interface for different payment methods
    private PaymentMethod mPaymentMethod;
    /**
     * Held separately from mPaymentMethod; setting it does not change the current payment method.
     */
    private PaymentCardInfo mPaymentCardInfo;
    private CreditCardInfo mCredit_cardInfo;

    public boolean isNextPaymentDone() {
        return isNextPaymentDone;
    }

    public void setIsNextPaymentDone(boolean nextPaymentDone) {
        isNextPaymentDone = nextPaymentDone;
    }

    public Context getChannelContext() {
        return channelContext;
    }

    public void setChannelContext(Context channelContext) {
        this.channelContext = channelContext;
    }

    public Class<?> getChannelClass() {
        return channelActivity;
    }

    public void setChannelClass(Class<?> channelActivity) {
        this.channelActivity = channelActivity;
    }

    public Class<?> getHistoryClass() {
        return historyActivity;
    }

    public void setHistoryClass(Class<?> historyActivity) {
        this.historyActivity = historyActivity;
    }

    public Context getHistoryContext() {
        return historyContext;
    }

    public void setHistoryContext(Context historyContext) {
        this.historyContext = historyContext;
    }

    public Class<?> getChannelActivity() {
        return channelActivity;
    }

    public void setChannelActivity(Class<?> channelActivity) {
        this.channelActivity = channelActivity;
    }

    public CreditCardView.OneClickState getOneClickState() {
        return oneClickState;
    }

    public void setOneClickState(CreditCardView.OneClickState oneClickState) {
        this.oneClickState = oneClickState;
    }

    public boolean isThis_same_card_payment() {
        return this_same_card_payment;
    }

    public void setThis_same_card_payment(boolean this_same_card_payment) {
        this.this_same_card_payment = this_same_card_payment;
    }

    public String getCredit_card_customer_id() {
        return credit_card_customer_id;
    }

    public void setCredit_card_customer_id(String credit_card_customer_id) {
        this.credit_card_customer_id = credit_card_customer_id;
    }

    public String getRecipientLatName() {
        return RecipientLatName;
    }

    public void setRecipientLatName(String recipientLatName) {
        this.RecipientLatName = recipientLatName;
    }

    public String getRecipientEmail() {
        return RecipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.RecipientEmail = recipientEmail;
    }

    public Boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(Boolean isValid) {
        this.IsValid = isValid;
    }

    /**
     * Returns the live list, so changes a caller makes to it affect later setChannel lookups.
     */
    public List<Channel> getChannels() {
        return Channels;
    }

    public void setChannels(List<Channel> channels) {
        this.Channels = channels;
    }

    /**
     * Records the channel only as last_selected_channel and ignores null. It leaves mPaymentMethod
     * untouched, unlike the id-based overloads.
     */
    public void setChannel(Channel channel) {
        if (channel != null) {
            last_selected_channel = channel;
        }
    }

    /**
     * Scans every channel; each one whose id equals the argument becomes both
     * last_selected_channel and the current payment method, tagged CHANNEL. If several match, the
     * last one wins, and if none match, both fields keep their old values. The parameter shadows
     * the selected_channel_id field, which is left unchanged.
     */
    public void setChannel(int selected_channel_id) {
        Log.d("PaymentModel", "setChannel: ");
        for (Channel channel: Channels) {
            if (channel.getId() == selected_channel_id) {
                last_selected_channel = channel;
                setPaymentMethod(channel);
                // The tag lands on the matched channel because setPaymentMethod on the previous
                // line has just made it mPaymentMethod.
                mPaymentMethod.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            }
        }
    }

    /**
     * Runs the same search as the id-only overload, but first sets the given language on each
     * matched channel, then selects it as the current CHANNEL method.
     */
    public void setChannel(String channelLang, int selected_channel_id) {
        for (Channel channel: Channels) {
            if (channel.getId() == selected_channel_id) {
                last_selected_channel = channel;
                // Changes the Channel object inside the Channels list itself, so anyone holding
                // that list sees the new language.
                last_selected_channel.setChannelLanguage(channelLang);
                mPaymentMethod = last_selected_channel;
                mPaymentMethod.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            }
        }
    }

    public Channel getLastSelectedChannel() {
        return last_selected_channel;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {

        this.countries = countries;
    }

    public Map<String, String> getSenderInformation() {
        return SenderInformation;
    }

    /**
     * A null argument installs a new empty HashMap, so after this call SenderInformation is
     * non-null and addSenderInformation stores entries.
     */
    public void setSenderInformation(Map<String, String> senderInformation) {

        if (senderInformation == null) {
            this.SenderInformation = new HashMap<>();
        } else {
            this.SenderInformation = senderInformation;
        }
    }

    /**
     * Skips the put silently while no map has been installed, for example before
     * setSenderInformation; an existing key is overwritten with the new value.
     */
    public void addSenderInformation(String key, String value) {
        if (SenderInformation != null) {
            this.SenderInformation.put(key, value);
        }
    }

    public Map<String, String> getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Clears and refills the existing map rather than replacing it, so a map returned earlier by
     * getAdditionalInformation sees the new entries in the argument's iteration order.
     */
    public void setAdditionalInformation(Map<String, String> additionalInformation) {
        this.additionalInformation.clear();
        this.additionalInformation.putAll(additionalInformation);
    }

    public Collection<Form> getForms() {
        return forms;
    }

    /**
     * Keeps the caller's collection itself, unlike setAdditionalInformation, which copies entries.
     */
    public void setForms(Collection<Form> forms) {
        this.forms = forms;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    /**
     * Formats with Double.toString, so 12.5 gives "12.5", 10 gives "10.0", and amounts of
     * 10,000,000 or more switch to exponent form such as "1.0E7".
     */
    public String getStringAmount() {
        return Double.toString(getAmount());
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        this.Currency = currency;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        this.RecipientName = recipientName;
    }

    public String getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(String recipientId) {
        this.RecipientId = recipientId;
    }

    public String getControl() {
        return Control;
    }

    public void setControl(String control) {
        this.Control = control;
    }

    public String getUrlc() {
        return Urlc;
    }

    public void setUrlc(String urlc) {
        this.Urlc = urlc;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVoucherNumb() {
        return voucherNumb;
    }

    public void setVoucherNumb(String voucherNumb) {
        this.voucherNumb = voucherNumb;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getPhone_verified() {
        return phone_verified;
    }

    public void setPhone_verified(boolean phone_verified) {
        this.phone_verified = phone_verified;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getFlatNum() {
        return flatNum;
    }

    public void setFlatNum(String flatNum) {
        this.flatNum = flatNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public PaymentInstructionResult getPaymentInstructionResult() {
        return paymentInstructionResult;
    }

    public void setPaymentInstructionResult(PaymentInstructionResult paymentInstructionResult) {
        this.paymentInstructionResult = paymentInstructionResult;
    }

    public int getSelected_channel_id() {
        return selected_channel_id;
    }

    public void setSelected_channel_id(int selected_channel_id) {
        this.selected_channel_id = selected_channel_id;
    }

    public Channel getLast_selected_channel() {
        return last_selected_channel;
    }

    /**
     * Sets the channel directly, even to null, and leaves mPaymentMethod untouched;
     * setChannel(Channel), by contrast, ignores null.
     */
    public void setLast_selected_channel(Channel last_selected_channel) {
        this.last_selected_channel = last_selected_channel;
    }

    public PaymentCardInfo getPaymentCardInfo() {
        return mPaymentCardInfo;
    }

    public void setPaymentCardInfo(PaymentCardInfo paymentCardInfo) {
        mPaymentCardInfo = paymentCardInfo;
    }

    public PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    /**
     * Does not set a method type. The id-based setChannel overload that calls this tags the method
     * CHANNEL right after, but a card passed here keeps whatever type it already had.
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        mPaymentMethod = paymentMethod;
    }

    public CreditCardInfo getCredit_cardInfo() {
        return mCredit_cardInfo;
    }

    public void setCredit_cardInfo(CreditCardInfo credit_cardInfo) {
        mCredit_cardInfo = credit_cardInfo;
    }

    public String getMasterpassSessionToken() {
        return masterpassSessionToken;
    }

    public void setMasterpassSessionToken(String masterpassSessionToken) {
        this.masterpassSessionToken = masterpassSessionToken;
    }

    public String getMasterpassCardId() {
        return masterpassCardId;
    }

    public void setMasterpassCardId(String masterpassCardId) {
        this.masterpassCardId = masterpassCardId;
    }

    public String getMasterpassActionType() {
        return masterpassActionType;
    }

    public void setMasterpassActionType(String masterpassActionType) {
        this.masterpassActionType = masterpassActionType;
    }

    /**
     * Lists the fields one after another, calling toString on nested lists, maps and objects. It
     * leaves out the three masterpass values and phone_verified.
     */
    @Override
    public String toString() {
        return "PaymentModel{" +
                "IsValid=" + IsValid +
                ", Channels=" + Channels +
                ", countries=" + countries +
                ", SenderInformation=" + SenderInformation +
                ", additionalInformation=" + additionalInformation +
                ", forms=" + forms +
                ", paymentInstructionResult=" + paymentInstructionResult +
                ", Description='" + Description + '\'' +
                ", Amount=" + Amount +
                ", Currency='" + Currency + '\'' +
                ", selected_channel_id=" + selected_channel_id +
                ", RecipientName='" + RecipientName + '\'' +
                ", RecipientLatName='" + RecipientLatName + '\'' +
                ", RecipientEmail='" + RecipientEmail + '\'' +
                ", RecipientId='" + RecipientId + '\'' +
                ", Control='" + Control + '\'' +
                ", Urlc='" + Urlc + '\'' +
                ", dbId=" + dbId +
                ", phone='" + phone + '\'' +
                ", street='" + street + '\'' +
                ", buildingNum='" + buildingNum + '\'' +
                ", flatNum='" + flatNum + '\'' +
                ", city='" + city + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", country='" + country + '\'' +
                ", voucherNumb='" + voucherNumb + '\'' +
                ", voucherValue='" + voucherValue + '\'' +
                ", paymentDetails=" + paymentDetails +
                ", language='" + language + '\'' +
                ", last_selected_channel=" + last_selected_channel +
                ", credit_card_customer_id='" + credit_card_customer_id + '\'' +
                ", this_same_card_payment=" + this_same_card_payment +
                ", oneClickState=" + oneClickState +
                ", channelContext=" + channelContext +
                ", channelActivity=" + channelActivity +
                ", historyContext=" + historyContext +
                ", historyActivity=" + historyActivity +
                ", isNextPaymentDone=" + isNextPaymentDone +
                ", mPaymentMethod=" + mPaymentMethod +
                ", mPaymentCardInfo=" + mPaymentCardInfo +
                ", mCredit_cardInfo=" + mCredit_cardInfo +
                '}';
    }
}
