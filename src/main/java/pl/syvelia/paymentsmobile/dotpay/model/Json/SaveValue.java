/*
 * A payment record stored by ORMLite, where each @DatabaseField becomes a table column and
 * paymentDate, dayAndMonth, year and stateType live only in memory. A record is built either from
 * a full argument list or from a PaymentResult; the PaymentResult route copies the payment data
 * only, and setSenderInformation fills the sender and address fields afterwards. getDayAndMonth,
 * getYear and getPaymentDate derive display values from creationDatetime and cache them in fields.
 * getYearMonthDay reads those cached fields, so it reflects creationDatetime only after getYear
 * and getDayAndMonth have run. Both parseStateType variants map a status string to StateType
 * without storing the result.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

public class SaveValue {

    /**
     * Primary key generated by the database on insert; with allowGeneratedIdInsert, ORMLite
     * inserts an id already set on the object instead of generating a new one.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private long dbId;

    @DatabaseField
    private Double amount;

    @DatabaseField
    private String control;

    @DatabaseField
    private String currency;

    // Payment state
    @DatabaseField
    private String state;

    @DatabaseField
    private String description;

    @DatabaseField
    public String recipientId;

    @DatabaseField
    public String recipientName;

    @DatabaseField
    public String recipientLatName;

    @DatabaseField
    public String recipientEmail;

    @DatabaseField
    public String recipientPhone;

    @DatabaseField
    public String buildingNo ;

    @DatabaseField
    public String flatNo;

    @DatabaseField
    public String postCode;

    @DatabaseField
    public String street;

    @DatabaseField
    public String city;

    @DatabaseField
    public String country;

    /**
     * Text form of the payment value, kept beside the numeric amount and copied unchanged from
     * PaymentResult.getMoney.
     */
    @DatabaseField
    private String money;

    @DatabaseField
    private Boolean isExchanged;

    @DatabaseField
    private String status;

    @DatabaseField
    private String type;

    @DatabaseField
    private  String statusI18n;

    @DatabaseField
    private  String typeI18n;

    @DatabaseField
    private  String number;

    @DatabaseField
    private  String creationDatetime;

    @DatabaseField
    private  String token;

    /**
     * Stored as a foreign key column: foreignAutoCreate inserts a Channel that has no id yet when
     * this record is created, and foreignAutoRefresh loads the full Channel when this record is
     * read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true )
    private Channel channel;

    /**
     * Not persisted; filled by getPaymentDate or getYear when creationDatetime parses, or by
     * setPaymentDate.
     */
    private Date paymentDate;

    /**
     * Not persisted; a cache written by getDayAndMonth and read by getYearMonthDay and toString.
     */
    private String dayAndMonth;

    /**
     * Not persisted; written by getYear, getPaymentDate or setYear, and read by getYearMonthDay.
     */
    private String year;

    /**
     * Not persisted and never derived from status; only the full constructor and setStateType
     * assign it.
     */
    private StateType stateType;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public SaveValue(){

    }

    /**
     * Copies each argument into its field. street and recipientPhone are not parameters, so they
     * stay null until their setters or setSenderInformation assign them.
     */
    public SaveValue (long dbId, Double amount, String control, String currency, String state, String description, String recipientId, String recipientName,
                      String recipientLatName, String recipientEmail,String buildingNo, String flatNo, String postCode,
                      String city, String country,
                      String money, Boolean isExchanged, String status, String type, String statusI18n, String typeI18n,
                      String number, String creationDatetime, String token, Channel channel, String dayAndMonth, String year, StateType stateType){

        this.dbId = dbId;
        this.amount = amount;
        this.control = control;
        this.currency = currency;
        this.state = state;
        this.description = description;
        this.recipientId = recipientId;
        this.recipientName = recipientName;
        this.recipientLatName = recipientLatName;
        this.recipientEmail = recipientEmail;
        this.buildingNo = buildingNo;
        this.flatNo = flatNo;
        this.postCode = postCode;
        this.city = city;
        this.country = country;
        this.money = money;
        this.isExchanged = isExchanged;
        this.status = status;
        this.type = type;
        this.statusI18n = statusI18n;
        this.typeI18n = typeI18n;
        this.number = number;
        this.creationDatetime = creationDatetime;
        this.token = token;
        this.channel = channel;
        this.dayAndMonth = dayAndMonth;
        this.year = year;
        this.stateType = stateType;
    }

    /**
     * Copies the payment fields only. state, the recipient name, contact and address fields,
     * channel and stateType stay null, and dbId stays 0, so the database generates the id when the
     * record is inserted.
     */
    public SaveValue(PaymentResult paymentResult){

        this.amount = paymentResult.getAmount();
        this.control = paymentResult.getControl();
        this.currency = paymentResult.getCurrency();
        this.description = paymentResult.getDescription();
        this.recipientId = paymentResult.getRecipientId();
        this.money = paymentResult.getMoney();
        this.isExchanged = paymentResult.getIs_exchanged();
        this.status = paymentResult.getStatus();
        this.type = paymentResult.getType();
        this.statusI18n = paymentResult.getStatus_i18n();
        this.typeI18n = paymentResult.getType_i18n();
        this.number = paymentResult.getNumber();
        this.creationDatetime = paymentResult.getCreation_datetime();
        this.token = paymentResult.getToken();
    }


    /**
     * Parses creationDatetime, which must be non-null, as yyyy-MM-dd'T'HH:mm:ss in the default
     * time zone and caches it reformatted as two-digit day, a dot, then two-digit month.
     * parse(String) ignores text after the seconds, so a zone suffix does not break it. On
     * ParseException the stack trace is printed and the previously cached value is returned, which
     * is null if none was cached.
     */
    public String getDayAndMonth(){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("dd.MM");

        try {
            Date date = format1.parse(creationDatetime);
            dayAndMonth = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return this.dayAndMonth;
    }



    /**
     * Parses creationDatetime, which must be non-null. As a side effect it also refreshes the
     * cached year, and it replaces any value given to setPaymentDate whenever parsing succeeds. On
     * ParseException the last stored paymentDate is returned.
     */
    public Date getPaymentDate() {

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("yyyy");

        try {
            paymentDate = format1.parse(creationDatetime);
            year = df.format(paymentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return paymentDate;
    }

    /**
     * With a non-null creationDatetime, it re-parses the value, overwriting both paymentDate and
     * year. With a null creationDatetime or a parse failure, it returns whatever year already
     * holds, such as a value from setYear.
     */
    public String getYear() {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("yyyy");

        try {
            if (creationDatetime != null) {
                paymentDate = format1.parse(creationDatetime);
                year = df.format(paymentDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Joins the two cached fields with a space, giving the four-digit year followed by day.month.
     * An unset field appears as the text "null", so call getYear and getDayAndMonth first.
     */
    public String getYearMonthDay(){
        return year + " " + dayAndMonth;
    }


    /**
     * Null or empty input defaults to COMPLETED. Otherwise the match is case-insensitive, so
     * "Rejected" gives REJECTED. Any value other than completed, new, processing or rejected, for
     * example "canceled", throws IllegalArgumentException.
     */
    public StateType parseStateType(String stateString) {
        StateType parsedStateType;

        if(stateString == null || stateString.isEmpty()) {
            return StateType.COMPLETED;
        } else {
            if (stateString.equalsIgnoreCase("completed")) {
                parsedStateType = StateType.COMPLETED;
            } else {
                if (stateString.equalsIgnoreCase("new")) {
                    parsedStateType = StateType.NEW;
                } else {
                    if (stateString.equalsIgnoreCase("processing")) {
                        parsedStateType = StateType.PROCESSING;
                    } else {
                        if (stateString.equalsIgnoreCase("rejected")) {
                            parsedStateType = StateType.REJECTED;
                        } else {
                            throw new IllegalArgumentException("State string has invalid value");
                        }
                    }
                }
            }
        }

        return parsedStateType;
    }

    /**
     * Applies the same mapping and defaults to the status field, not to state; the result is
     * returned and is not stored in stateType.
     */
    public StateType parseStateType() {
        StateType parsedStateType;

        if(status == null || status.isEmpty()) {
            return StateType.COMPLETED;
        } else {
            if (status.equalsIgnoreCase("completed")) {
                parsedStateType = StateType.COMPLETED;
            } else {
                if (status.equalsIgnoreCase("new")) {
                    parsedStateType = StateType.NEW;
                } else {
                    if (status.equalsIgnoreCase("processing")) {
                        parsedStateType = StateType.PROCESSING;
                    } else {
                        if (status.equalsIgnoreCase("rejected")) {
                            parsedStateType = StateType.REJECTED;
                        } else {
                            throw new IllegalArgumentException("State string has invalid value");
                        }
                    }
                }
            }
        }

        return parsedStateType;
    }


    /**
     * Stays 0 until the record is inserted or an id is set explicitly.
     */
    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    /**
     * Each key is compared case-insensitively against every known name: firstname goes to
     * recipientName, lastname to recipientLatName, street_n1 to buildingNo and street_n2 to
     * flatNo, and the remaining keys go to their like-named fields. Unknown keys are ignored, and
     * fields whose key is absent keep their values. The map and its keys must be non-null.
     */
    public void setSenderInformation(Map<String, String> senderInformationMap) {
        for (Map.Entry<String, String> entry : senderInformationMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("firstname")) {
                recipientName = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("lastname")) {
                recipientLatName = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("email")) {
                recipientEmail = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("phone")) {
                recipientPhone = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("street")) {
                street = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("street_n1")) {
                buildingNo = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("street_n2")) {
                flatNo = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("postcode")) {
                postCode = entry.getValue();
            }
            if (entry.getKey().equalsIgnoreCase("city")) {
                city = entry.getValue();
            }

        }
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * getPaymentDate and getYear overwrite this value on their next successful parse of
     * creationDatetime.
     */
    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Boolean getIsExchanged() {
        return isExchanged;
    }

    public void setIsExchanged(Boolean isExchanged) {
        this.isExchanged = isExchanged;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusI18n() {
        return statusI18n;
    }

    public void setStatusI18n(String statusI18n) {
        this.statusI18n = statusI18n;
    }

    public String getTypeI18n() {
        return typeI18n;
    }

    public void setTypeI18n(String typeI18n) {
        this.typeI18n = typeI18n;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreationDatetime() {return creationDatetime;}

    public void setCreationDatetime(String creationDatetime) {
        this.creationDatetime = creationDatetime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * getYear replaces this value whenever creationDatetime is non-null and parses.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {

    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {

    }

    public String getRecipientLatName() {
        return recipientLatName;
    }

    public void setRecipientLatName(String recipientLatName) {

    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {

    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public StateType getStateType() {
        return stateType;
    }

    /**
     * Together with the full constructor, this is the only way stateType gets a value.
     */
    public void setStateType(StateType stateType) {
        this.stateType = stateType;
    }

    /**
     * Prints every field, with description under the label brandName; the date caches show
     * whatever the getters last computed.
     */
    @Override
    public String toString() {
        return "SaveValue{" +
                "dbId=" + dbId +
                ", amount=" + amount +
                ", control='" + control + '\'' +
                ", currency='" + currency + '\'' +
                ", state='" + state + '\'' +
                ", brandName='" + description + '\'' +
                ", recipientId='" + recipientId + '\'' +
                ", recipientName='" + recipientName + '\'' +
                ", recipientLatName='" + recipientLatName + '\'' +
                ", recipientEmail='" + recipientEmail + '\'' +
                ", recipientPhone='" + recipientPhone + '\'' +
                ", buildingNo='" + buildingNo + '\'' +
                ", flatNo='" + flatNo + '\'' +
                ", postCode='" + postCode + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", money='" + money + '\'' +
                ", isExchanged=" + isExchanged +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", statusI18n='" + statusI18n + '\'' +
                ", typeI18n='" + typeI18n + '\'' +
                ", number='" + number + '\'' +
                ", creationDatetime='" + creationDatetime + '\'' +
                ", token='" + token + '\'' +
                ", channel=" + channel +
                ", dayAndMonth='" + dayAndMonth + '\'' +
                ", year='" + year + '\'' +
                ", stateType=" + stateType +
                '}';
    }
}
