/*
 * Shared string constants for the SDK: form and field names matched against merchant data,
 * shared-preference keys, status and version labels, color keys and the SDK version. The only
 * behavior is getSDKVersion, which returns VERSION.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

public class Settings {

	public final static String Merchant_Id = "merchantId";

	public final static String Currency = "currency";
	public final static String Unregister_url = "unregister_url";

	/**
	 * Form name that PaymentCardValidator matches, ignoring case, to pick the card form.
	 */
	public static final String CREDIT_CARD = "credit_card";
	/**
	 * Field names that PaymentCardValidator scans for, ignoring case; the store field name is also
	 * the sender-information key that controls whether OnClickHelper saves a card on later
	 * payments.
	 */
	public static final String CREDIT_CARD_NUMBER = "credit_card_number";
	public static final String CREDIT_CARD_SECURITY_CODE = "credit_card_security_code";
	public static final String CREDIT_CARD_CUSTOMER_ID = "credit_card_customer_id";
	public static final String CREDIT_CARD_STORE = "credit_card_store";
	public static final String CREDIT_CARD_REGISTRATION = "credit_card_registration";
	public static final int CREDIT_CARD_CHANNEL_ID = 248;

	public static final String PAYMENT_METHOD_ID = "channel_id";
	public static final String PAYMENT_METHOD_TYPE = "PAYMENT_METHOD_TYPE";

	public static final String FAKE_PAYMENT_DESCRIPTION = "Card Registration Payment";
	public static final String AMOUNT = "amount";
	/**
	 * Holds the same text as AMOUNT, so a map keyed by either constant addresses one entry.
	 */
	public static final String VALIDATION_CARD_TYPE = "amount";
	public static final String ONE_CLICK_ENABLED = "oneClickEnabled";
	public static final String PERSONAL_DATA = "personal_data";

    public static final String ONE_CLICK_CVV_STORE_ENABLED = "OneClickCVVStoreEnabled";
	public static final String ONE_CLICK_PROCESS = "oneClickProcess";
	public static final String TYPE_4_PROCESS = "type4Process";
	/**
	 * Same text as LastUpdateTime, so both constants read and write one preference entry.
	 */
	public static final String DATA_COPIED = "LastUpdateTime";
	public static final String OneClickDataAvailable = "OneClickDataAvailable";
	public static final String OneClickCVVAvailable = "OneClickCVVAvailable";


	/**
	 * Keys for personal data fields, in lowercase form.
	 */
	public static final String EMAIL = "email";
	public static final String LAST_NAME = "lastname";
	public static final String NAME = "firstname";
	public static final String PHONE = "phone";
	public static final String STREET = "street";
	public static final String STREET_2 = "street_n2";
	public static final String POST_CODE = "postcode";
	public static final String CITY = "city";
	public static final String PHONE_VERIFIED = "phone_verified";
	public static final String COUNTRY = "country";

	//dotpay status types
	public static final String New = "New";
	/**
	 * Status labels with capitalized words; StatusParser matches its own lowercase strings,
	 * ignoring case.
	 */
	public static final String Completed = "Completed";
	public static final String Rejected = "Rejected";
	public static final String Processing = "Processing";
	public static final String Processing_Realisation = "Processing_Realisation";
	public static final String Processing_Realisation_Waiting = "Processing_Realisation_Waiting";

	//current versions
	public final static String Version_Current = "current_versionKey";
	/**
	 * Labels for the two build kinds, kept apart from Version_Current, which is a key rather than
	 * a value.
	 */
	public final static String Production_Version = "Release version";
	public final static String Test_Version = "Test version";

	//settings names
	public static final String Local = "localKey";
	public static final String Language = "languageKey";
	// Shared Preferences
	public static final String MyPREFERENCES = "MyPrefs";

	/**
	 * Polish is the default language; StringHelper also compares the current language with "pl"
	 * when building agreement text.
	 */
	public static final String Default_Language = "pl";


	/**
	 * Preference keys all end in "Key", which keeps them apart from the field-name constants above
	 * that share similar words.
	 */
	public static final String Merchant = "MerchantKey";

	public static final String Name = "nameKey";
	public static final String Email = "emailKey";
	public static final String LastName = "lastNameKey";
	public static final String Phone = "phoneKey";
	public static final String PhoneVerified = "phoneVerifiedKey";
	public static final String Street = "streetKey";
	public static final String Building = "buildingKey";
	public static final String City = "cityKey";
	public static final String UkashVoucherValue = "ukashVoucherValueKey";
	public static final String UkashVoucherNum = "ukashVoucherNumKey";

	public static final String Version = "versionKey";
	public static final String languageState = "languageStateKey";
	public static final String currentLanguage = "currentLanguageKey";

	public static final String LastUpdateTime = "LastUpdateTime";

	/**
	 * Names of card attributes: the id, the masked number, and the display name, logo and code
	 * name.
	 */
	public static final String CreditCardId = "credit_card_id";
	public static final String Masked_Number = "masked_number";

	public static final String Card_Name = "name";
	public static final String Card_Logo = "logo";
	public static final String Card_Code_Name = "codename";

	// Colors
	public static final String TransferBackgroundColor = "TransferBackgroundColor";
	/**
	 * Preference keys for background colors and remembered payment choices, including the last
	 * selected method type and id and the default card written by
	 * OnClickHelper.registerPaymentCard.
	 */
	public static final String TransferChannelBackgroundItemColor = "TransferChannelBackgroundItemColor";
	public static final String HistoryBackgroundColor = "HistoryBackgroundColor";
	public static final String HistoryDetailsBackgroundColor = "HistoryDetailsBackgroundColor";
	public static final String ChannelBackgroundColor = "ChannelBackgroundColor";
	public static final String ChannelBackgroundItemColor = "ChannelBackgroundItemColor";
	public static final String PaymentFormBackgroundColor = "PaymentFormBackgroundColor";
	public static final String PaymentFormChannelBackgroundItemColor = "PaymentFormChannelBackgroundItemColor";
	public static final String LastSelectedMethodType = "LastSelectedMethodType";
	public static final String LastSelectedMethodId = "LastSelectedMethodId";
	public static final String RememberLastSelectedChannel = "RememberLastSelectedChannel";
	public static final String DefaultCard = "DefaultCard";
	public static final String UPGRADED_VERSION = "UPGRADED_VERSION";
	public static final String BY_LAW = "bylaw";


    public static final String FAVORITE_PAYMENT_METHODS = "FAVORITE_PAYMENT_METHODS";

	/**
	 *
	 * @return String SDK version
	 */
	public static String getSDKVersion(){
		// Returns VERSION, declared further down; a forward reference to a field is legal inside a
		// method body.
		return VERSION;
	}

	/**
	 * Preference key for the channel language.
	 */
	public static final String CHANNEL_LANGUAGE = "channelLanguageIdKey";

	//versions
	public static final String VERSION = "1.3.10"; //NON-NLS
}
