/*
 * Keeps the app's settings and payment data as key/value pairs in one private SharedPreferences
 * file, so every instance built from any Context reads and writes the same state. The stored data
 * covers card details, one-click flags, a JSON list of favorite channel ids, language and version
 * strings, the merchant id, customer contact fields and status colors. Most setters write
 * synchronously with commit, while the remove methods use apply. The card security code is
 * RSA-encrypted before storage with a key pair that getPublicKeyFromPref creates on first use and
 * keeps in the same file. Language changes are pushed to at most one registered listener.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Brand;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

/**
 * Each method is a thin wrapper over one or a few preference keys. Getters for absent string keys
 * return "" instead of null, except where another default is given, so callers usually test for
 * empty text.
 */
public class PreferencesManager {
    /**
     * Name of the preferences file opened by the constructor. It is shared by all instances.
     */
    private static final String SHARED_PREFS_SETTINGS = "SHARED_PREFS_SETTINGS";
    public static final String PREFERENCES_NAME = "myPreferences";
    /**
     * Base64 (no line wrap) text of the X.509-encoded RSA public key, written by
     * getPublicKeyFromPref.
     */
    public static final String PREFERENCES_KEY_PUBLIC_KEY = "publicKey";
    /**
     * Base64 (no line wrap) text of the PKCS#8-encoded RSA private key. It is written at the same
     * moment as the public key, so the two always form one pair.
     */
    public static final String PREFERENCES_KEY_PRIVATE_KEY = "privateKey";
    private static final int DEFAULT_KEY_LENGHT = 2048;

    public static final String PREFERENCES_ENCRYPTED_TEXT = "encryptedText";

    private KeyPair keyPair;


    /**
     * Called by setApplicationLanguage on the caller's thread, after the new value has been
     * committed.
     */
    public interface LanguageListener {
        public void onSelectLanguage(String language);
    }

    /**
     * A single slot, so registering another listener replaces the previous one instead of adding
     * to it.
     */
    private LanguageListener languageListener;

    public void addLanguageListener(LanguageListener languageListener) {
        this.languageListener = languageListener;
    }

    public void removeLanguageListeners() {
        this.languageListener = null;
    }

    private static PreferencesManager preferencesManagerInstance;
    private SharedPreferences sharedPreferences;
    Context context;

    /**
     * Mode 0 is Context.MODE_PRIVATE. The Context is kept so the status-color getters can resolve
     * fallback resources.
     */
    public PreferencesManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_SETTINGS, 0);
    }


    /**
     * Builds a new CreditCardInfo from six stored strings. Missing keys come back as "", so the
     * result is never null, but its fields may be empty. The security code and customer id are not
     * included.
     */
    public CreditCardInfo getCreditCardInfo() {
        CreditCardInfo creditCardInfo = new CreditCardInfo();
        Brand brand = new Brand();

        brand.setCodename(getCodeName());
        brand.setLogo(getLogo());
        brand.setName(getCardName());

        creditCardInfo.setBrand(brand);
        creditCardInfo.setCreditCardId(getCreditCardId());
        creditCardInfo.setMaskedNumber(getMaskedNumber());
        creditCardInfo.setUnregisterUrl(getUnregister_url());

        return creditCardInfo;
    }


    /**
     * The removals use apply, which updates the in-memory map at once and writes to disk in the
     * background. A get right after a remove already sees the default value.
     */
    public void removeCreditCardId() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("credit_card_id");
        editor.apply();
    }


    public void removeMaskedNumber() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("masked_number");
        editor.apply();
    }

    public void removeCreditStoreSecurityCode() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("credit_card_security_code");
        editor.apply();
    }

    public void removeCreditCodeName() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("codename");
        editor.apply();
    }

    public void removeCreditCardLogo() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("logo");
        editor.apply();
    }

    public void removeCreditCardName() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("name");
        editor.apply();
    }

    /**
     * Removes only the flag written by setOneClickCVVDataAvailable, so isOneClickCVVDataAvailable
     * returns its false default afterwards. The encrypted code itself stays until
     * removeCreditStoreSecurityCode runs.
     */
    public void removeCCV() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("OneClickCVVAvailable");
        editor.apply();
    }


    /**
     * ArrayList.remove(Object) drops only the first equal string. addFavoriteChannel never stores
     * duplicates, so that is the only copy. The list is rewritten only when something was removed.
     * Example: stored ["3","7"], removing 7 saves ["3"], while removing 9 writes nothing.
     */
    public void removeFavoriteChannel(int channelId) {
        ArrayList<String> array = getFavoriteChannelsIdAsString();
        String stringChannelId = Integer.toString(channelId);

        boolean result = array.remove(stringChannelId);
        if (result) {
            saveArray("FAVORITE_PAYMENT_METHODS", array);
        }
        Log.d("removeFavoriteChannel", "removeFavoriteChannel: " + result);
    }

    /**
     * Appends in insertion order and skips ids already present. Example: with ["3"] stored, adding
     * 3 writes nothing, and adding 5 saves ["3","5"].
     */
    public void addFavoriteChannel(int channelId) {
        ArrayList<String> array = getFavoriteChannelsIdAsString();
        String idString = Integer.toString(channelId);

        if (filterFavoritesChannels(idString, array)) {
            array.add(idString);
            saveArray("FAVORITE_PAYMENT_METHODS", array);
        }
    }

    // Returns true when the id is not yet among the favorites
    private boolean filterFavoritesChannels(String id, ArrayList<String> array) {
        boolean result = true;

        // The loop does not stop at the first match, but it returns the same answer either way.
        // The ids come from Integer.toString, so each number has exactly one string form to match.
        for (String s : array) {
            if (id.equals(s)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * JSONArray built from a list of strings serialises each entry as a JSON string, for example
     * ["3","5"]. The put in the same editor leaves the key holding the new text. commit writes
     * synchronously.
     */
    public void saveArray(String key, ArrayList<String> array) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray jArray = new JSONArray(array);
        editor.remove(key);
        editor.putString(key, jArray.toString());
        editor.commit();
    }


    public ArrayList<String> getFavoriteChannelsIdAsString() {
        ArrayList<String> array = new ArrayList<>();
        // When nothing is saved, the default "" is not valid JSON, so new JSONArray throws and the
        // empty catch returns an empty list.
        String jArrayString = sharedPreferences.getString("FAVORITE_PAYMENT_METHODS", "");

        JSONArray jArray = null;
        try {
            jArray = new JSONArray(jArrayString);
            for (int i = 0; i < jArray.length(); i++) {
                array.add(jArray.getString(i));
            }
        } catch (JSONException e) {
        }
        return array;
    }

    /**
     * Reads the same key as getFavoriteChannelsIdAsString. org.json's getInt converts numeric
     * strings, so the stored ["3","7"] becomes [3, 7]. An entry that cannot be read as an int
     * throws out of the loop, and the ids read before it are still returned.
     */
    public ArrayList<Integer> getFavoriteChannelsId() {
        ArrayList<Integer> array = new ArrayList<>();
        String jArrayString = sharedPreferences.getString("FAVORITE_PAYMENT_METHODS", "");

        JSONArray jArray = null;
        try {
            jArray = new JSONArray(jArrayString);
            for (int i = 0; i < jArray.length(); i++) {
                array.add(jArray.getInt(i));
            }
        } catch (JSONException e) {
        }
        return array;
    }


    public void removeUnregisterCardUrl() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("unregister_url");
        editor.apply();
    }

    /**
     * Stores the flag read by isRememberLastSelectedChannel, whose default is false.
     */
    public void loadLastSelectedChannel(boolean isAvailable) {
        sharedPreferences.edit().putBoolean("RememberLastSelectedChannel", isAvailable).commit();
    }


    public boolean isRememberLastSelectedChannel() {
        boolean enabled = this.sharedPreferences.getBoolean("RememberLastSelectedChannel", false);

        return enabled;
    }

    /**
     * Also written by setDefaultPaymentCard (true) and removeDefaultPaymentCard (false).
     */
    public void setOneClickDataAvailable(boolean isAvailable) {
        sharedPreferences.edit().putBoolean("OneClickDataAvailable", isAvailable).commit();
    }

    public boolean isOneClickDataAvailable() {
        return sharedPreferences.getBoolean("OneClickDataAvailable", false);
    }

    /**
     * Also set to true by addCreditStoreSecurityCode after a code is stored, and cleared by
     * removeCCV.
     */
    public void setOneClickCVVDataAvailable(boolean isAvailable) {
        sharedPreferences.edit().putBoolean("OneClickCVVAvailable", isAvailable).commit();
    }

    public boolean isOneClickCVVDataAvailable() {
        boolean enabled = this.sharedPreferences.getBoolean("OneClickCVVAvailable", false);

        return enabled;
    }

    /**
     * This flag, kept under its own key, is separate from OneClickCVVAvailable: one reports
     * whether storing is enabled, the other whether a code is stored. Both default to false.
     */
    public boolean isOneClickCVVStoreEnabled() {
        boolean enabled = this.sharedPreferences.getBoolean("OneClickCVVStoreEnabled", false);

        return enabled;
    }

    public void setOneClickCVVStoreEnabled(boolean OneClickEnabled) {
        sharedPreferences.edit().putBoolean("OneClickCVVStoreEnabled", OneClickEnabled).commit();

    }

    /**
     * The code is encrypted first, through getPublicKeyFromPref, which may generate the key pair
     * on this call. The ciphertext is then committed, and only after that is the availability flag
     * set. If encryption throws, neither value is written and the exception is only printed.
     */
    public void addCreditStoreSecurityCode(String credit_card_security_code) {
        try {


            String secure_code = RSAEncrypt(credit_card_security_code);
            sharedPreferences.edit().putString("credit_card_security_code", secure_code).commit();

            setOneClickCVVDataAvailable(true);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * addCreditCarr writes to this same key as well.
     */
    public void addCreditCardId(String credit_card_id) {
        sharedPreferences.edit().putString("credit_card_id", credit_card_id).commit();
    }

    public void addMaskedNumber(String masked_number) {
        sharedPreferences.edit().putString("masked_number", masked_number).commit();
    }

    public void addUnregister_url(String Unregister_ur) {
        sharedPreferences.edit().putString("unregister_url", Unregister_ur).commit();
    }

    /**
     * These card getters supply the fields that getCreditCardInfo assembles.
     */
    public String getUnregister_url() {
        return sharedPreferences.getString("unregister_url", "");
    }

    public String getMaskedNumber() {
        return sharedPreferences.getString("masked_number", "");
    }

    public String getCreditCardId() {
        return sharedPreferences.getString("credit_card_id", "");
    }

    public void addCardName(String name) {
        sharedPreferences.edit().putString("name", name).commit();
    }

    public void addCodeName(String code_name) {
        sharedPreferences.edit().putString("codename", code_name).commit();
    }

    public void addLogo(String logo) {
        sharedPreferences.edit().putString("logo", logo).commit();
    }


    public String getCardName() {
        return sharedPreferences.getString("name", "");
    }

    public String getCodeName() {
        return sharedPreferences.getString("codename", "");
    }

    public String getLogo() {
        return sharedPreferences.getString("logo", "");
    }

    /**
     * Missing data or any listed crypto failure is only printed, and the method then returns null.
     * Callers must handle both null and, when decryption works, the plain code.
     */
    public String getCreditStoreSecurityCode() {
        String encrypted_creditCard_code = sharedPreferences.getString("credit_card_security_code", "");

        String decryptedString = null;
        try {

            decryptedString = RSADecrypt(encrypted_creditCard_code);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return decryptedString;
    }


    /**
     * Uses the provider's default mode and padding for "RSA". The string is turned into bytes with
     * the platform default charset, and RSADecrypt reverses that with new String. The ciphertext
     * is returned as single-line Base64 (NO_WRAP), which is the form addCreditStoreSecurityCode
     * stores.
     */
    public String RSAEncrypt(final String plain) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Here you read the public key you stored,
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromPref());
        //the below bytes variable holds the @plain byte and then we do encryption on it:
        byte[] bytes = plain.getBytes();
        return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP);
    }


    /**
     * The reverse of RSAEncrypt: Base64 decode, decrypt with the stored private key, then build a
     * string with the default charset. A private key that does not match the public key used for
     * encryption makes doFinal fail with one of the declared exceptions.
     */
    public String RSADecrypt(final String input)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeySpecException {
        // reading the private key from preferences
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKeyFromPref());

        byte[] decryptedBytes = cipher.doFinal(Base64.decode(input.getBytes(), Base64.NO_WRAP)); // here you pass the input encrypted byte to the cipher
        String decrypted = new String(decryptedBytes);
        return decrypted;
    }


    /**
     * Returns the stored public key, creating and storing a new 1024-bit pair when none can be
     * parsed. Because the private half is saved at the same moment, getPrivateKeyFromPref can load
     * a key only after this method has run once.
     */
    public PublicKey getPublicKeyFromPref() throws NoSuchAlgorithmException {


        PublicKey publicKey = null;
        // Keys are written with NO_WRAP and read with DEFAULT. DEFAULT decoding accepts unwrapped
        // input, so the round trip matches. A missing key decodes to an empty array, which
        // X509EncodedKeySpec cannot turn into a key.
        byte[] pubBytes = Base64.decode(sharedPreferences.getString(PREFERENCES_KEY_PUBLIC_KEY, ""), Base64.DEFAULT);

        try {

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubBytes));
        } catch (Exception e) {
            e.printStackTrace();

            // No usable stored key: generate a new pair and store both halves
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(1024);
            KeyPair keyPair = keyPairGenerator.genKeyPair();
            publicKey = keyPair.getPublic();
            java.security.PrivateKey privateKey = keyPair.getPrivate();

            sharedPreferences.edit().putString(PREFERENCES_KEY_PUBLIC_KEY, Base64.encodeToString(publicKey.getEncoded(),
                    Base64.NO_WRAP)).commit();
            sharedPreferences.edit().putString(PREFERENCES_KEY_PRIVATE_KEY, Base64.encodeToString(privateKey.getEncoded(),
                    Base64.NO_WRAP)).commit();


        }

        return publicKey;
    }


    /**
     * Never generates a key. If nothing was stored yet, the empty byte array makes generatePrivate
     * throw InvalidKeySpecException to the caller.
     */
    public PrivateKey getPrivateKeyFromPref() throws NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] prvBytes = Base64.decode(sharedPreferences.getString(PREFERENCES_KEY_PRIVATE_KEY, ""), Base64.DEFAULT);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(prvBytes));

        return privateKey;


    }


    /**
     * Stored under its own key, apart from the credit_card_id used by addCreditCardId.
     */
    public void add_credit_card_customer_id(String credit_card_id) {
        sharedPreferences.edit().putString("credit_card_customer_id", credit_card_id).commit();
    }

    public String get_credit_card_customer_id() {
        return sharedPreferences.getString("credit_card_customer_id", "");
    }


    public void addCreditCarr(String credit_card_id) {
        sharedPreferences.edit().putString("credit_card_id", credit_card_id).commit();
    }

    /**
     * Unlike the other flags here, this one defaults to true when never set.
     */
    public boolean getOneClickEnabled() {
        return sharedPreferences.getBoolean("oneClickEnabled", true);
    }

    public void setOneClickEnabled(boolean OneClickEnabled) {
        sharedPreferences.edit().putBoolean("oneClickEnabled", OneClickEnabled).commit();
    }

    public void setOneClickProcess(boolean oneClickProcess) {
        sharedPreferences.edit().putBoolean("oneClickProcess", oneClickProcess).commit();
    }

    /**
     * Written with apply, unlike its sibling flags, so the disk write is asynchronous, though
     * getType4Process sees the value at once.
     */
    public void setType4Process(boolean type4Process) {
        sharedPreferences.edit().putBoolean("type4Process", type4Process).apply();
    }

    /**
     * Uses constants declared further down. Static final fields are usable anywhere in the class
     * regardless of order.
     */
    public void setRefreshToken(String refreshToken) {
        sharedPreferences.edit().putString(PREFERENCES_MASTERPASS_REFRESH_TOKEN, refreshToken).commit();

    }

    public String getRefreshToken() {
        return sharedPreferences.getString(PREFERENCES_MASTERPASS_REFRESH_TOKEN, "");
    }

    public void setPreferencesMasterpassActionType(String actionType) {
        sharedPreferences.edit().putString(PREFERENCES_MASTERPASS_ACTION_TYPE, actionType).commit();
    }

    public String getPreferencesMasterpassActionType() {
        return sharedPreferences.getString(PREFERENCES_MASTERPASS_ACTION_TYPE, "");
    }


    public final static String PREFERENCES_MASTERPASS_REFRESH_TOKEN = "refreshToken";
    public static final String PREFERENCES_MASTERPASS_ACTION_TYPE = "actionType";

    public boolean getOneClickProcess() {
        return sharedPreferences.getBoolean("oneClickProcess", false);
    }

    public boolean getType4Process() {
        return sharedPreferences.getBoolean("type4Process", false);
    }

    /**
     * Commits before notifying, so a listener that calls getApplicationLanguage already gets the
     * new value.
     */
    public void setApplicationLanguage(String language) {
        sharedPreferences.edit().putString("languageKey", language).commit();
        if (languageListener != null) {
            languageListener.onSelectLanguage(language);
        }
    }

    /**
     * Falls back to "pl" both when the key is missing and when it holds "". Example: stored ""
     * gives "pl", and stored "en" gives "en".
     */
    public String getApplicationLanguage() {
        String defaultLanguage = "pl";
        if (sharedPreferences.getString("languageKey", "").equalsIgnoreCase("")) {
            defaultLanguage = "pl";
        } else {
            defaultLanguage = sharedPreferences.getString("languageKey", "");
        }
        return defaultLanguage;
    }


    public void setLastSelectedChannelLanguage(String lang) {
        sharedPreferences.edit().putString("channelLanguageIdKey", lang).commit();

    }

    public String getLastSelectedChannelLanguage() {
        return sharedPreferences.getString("channelLanguageIdKey", "");
    }


    /**
     * Writes the same "versionKey" as setCurrentApplicationVersion, so the two setters overwrite
     * each other. setVersion uses the separate key "current_versionKey".
     */
    public void setApplicationVersion(String version) {
        sharedPreferences.edit().putString("versionKey", version).commit();
    }

    public String getApplicationVersion() {
        return sharedPreferences.getString("versionKey", "");
    }

    public void setVersion(String version) {
        sharedPreferences.edit().putString("current_versionKey", version).commit();
    }

    public String getVersion() {
        return sharedPreferences.getString("current_versionKey", "");
    }


    public void setCurrentApplicationVersion(String version) {
        sharedPreferences.edit().putString("versionKey", version).commit();

    }

    public String getCurrentApplicationVersion() {
        return sharedPreferences.getString("versionKey", "");
    }


    public void setCurrency(String currency) {
        sharedPreferences.edit().putString("currency", currency).commit();

    }

    /**
     * Defaults to "PLN" when no currency was saved.
     */
    public String getCurrency() {
        return sharedPreferences.getString("currency", "PLN");
    }


    /**
     * Writes only when the id differs from the stored one, and then marks the merchant as new.
     * Example: with "" stored, setting "123" commits and sets MerchantKey to true, and setting
     * "123" again does nothing. The flag is cleared only by an explicit setNewMerchant(false).
     */
    public void setMerchant_Id(String merchant_Id) {
        if (!getMerchant_Id().equals(merchant_Id)) {
            sharedPreferences.edit().putString("merchantId", merchant_Id).commit();

            setNewMerchant(true);
        }
    }

    public String getMerchant_Id() {
        return sharedPreferences.getString("merchantId", "");
    }


    /**
     * The contact and address fields below each map one method pair to one key, and each defaults
     * to "".
     */
    public void setName(String name) {
        sharedPreferences.edit().putString("nameKey", name).commit();
    }

    public String getName() {
        return sharedPreferences.getString("nameKey", "");
    }

    public void setLastName(String name) {
        sharedPreferences.edit().putString("lastNameKey", name).commit();
    }

    public String getLastName() {
        return sharedPreferences.getString("lastNameKey", "");
    }

    public void setEmail(String name) {
        sharedPreferences.edit().putString("emailKey", name).commit();
    }

    public String getEmail() {
        return sharedPreferences.getString("emailKey", "");
    }

    public void setPhone(String name) {
        sharedPreferences.edit().putString("phoneKey", name).commit();
    }

    public String getPhone() {
        return sharedPreferences.getString("phoneKey", "");
    }

    public void setStreet(String street) {
        sharedPreferences.edit().putString("streetKey", street).commit();
    }

    public String getStreet() {
        return sharedPreferences.getString("streetKey", "");
    }

    public void setBuilding(String building) {
        sharedPreferences.edit().putString("buildingKey", building).commit();
    }

    public String getBuilding() {
        return sharedPreferences.getString("buildingKey", "");
    }

    public void setCity(String city) {
        sharedPreferences.edit().putString("cityKey", city).commit();
    }

    public String getCity() {
        return sharedPreferences.getString("cityKey", "");
    }

    public void setLocal(String local) {
        sharedPreferences.edit().putString("localKey", local).commit();
    }

    public String getLocal() {
        return sharedPreferences.getString("localKey", "");
    }

    /**
     * Voucher value and number are kept as plain strings under separate keys, and both default to
     * "".
     */
    public void setUkashVoucherValue(String ukashVoucherValue) {
        sharedPreferences.edit().putString("ukashVoucherValueKey", ukashVoucherValue).commit();
    }

    public String getUkashVoucherValue() {
        return sharedPreferences.getString("ukashVoucherValueKey", "");
    }

    public void setUkashVoucherNum(String ukashVoucherNum) {
        sharedPreferences.edit().putString("ukashVoucherNumKey", ukashVoucherNum).commit();
    }

    public String getUkashVoucherNum() {
        return sharedPreferences.getString("ukashVoucherNumKey", "");
    }

    /**
     * The channel id is kept as a string under "channel_id". removePaymentMethodId deletes it.
     */
    public void setLastSelectedPaymentMethodId(String methodTypeId) {
        sharedPreferences.edit().putString("channel_id", methodTypeId).commit();
    }

    public String getLastSelectedPaymentMethodId() {
        return sharedPreferences.getString("channel_id", "");
    }

    public void removePaymentMethodId() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("channel_id");
        editor.apply();
    }


    /**
     * Saved as the enum's int value and read back through lookupById. When nothing was saved, 0 is
     * the value looked up.
     */
    public PaymentMethod.PaymentMethodType getLastSelectedMethodType() {
        PaymentMethod.PaymentMethodType paymentMethodType = PaymentMethod.PaymentMethodType.lookupById(sharedPreferences.getInt("LastSelectedMethodType", 0));
        return paymentMethodType;
    }

    public void setLastSelectedMethodType(PaymentMethod.PaymentMethodType paymentMethodType) {
        sharedPreferences.edit().putInt("LastSelectedMethodType", paymentMethodType.getValue()).commit();
    }


    public void removeMethodType() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("LastSelectedMethodType");
        editor.apply();
    }

    /**
     * Stores the card id and then marks one-click data as available. removeDefaultPaymentCard
     * undoes both in the same order.
     */
    public void setDefaultPaymentCard(String credit_card_id) {
        setDefaultCard(credit_card_id);
        setOneClickDataAvailable(true);
    }

    public void removeDefaultPaymentCard() {
        removeDefaultCard();
        setOneClickDataAvailable(false);

    }

    private void setDefaultCard(String cardId) {
        sharedPreferences.edit().putString("DefaultCard", cardId).commit();
    }

    /**
     * Public, and it clears only the card id. It leaves OneClickDataAvailable untouched, unlike
     * removeDefaultPaymentCard.
     */
    public void removeDefaultCard() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("DefaultCard");
        editor.apply();
    }


    public String getDefaultPaymentCard() {
        return sharedPreferences.getString("DefaultCard", "");
    }

    public void setCurrentLanguage(String language) {
        sharedPreferences.edit().putString("currentLanguageKey", language).commit();
    }

    public String getCurrentLanguage() {
        return sharedPreferences.getString("currentLanguageKey", "");
    }

    public void setNewMerchant(boolean isNewMerchant) {
        sharedPreferences.edit().putBoolean("MerchantKey", isNewMerchant).commit();
    }

    public boolean isNewMerchant() {
        return sharedPreferences.getBoolean("MerchantKey", false);
    }

    public void setUpgradedVersion(boolean isUpgradedVersion) {
        sharedPreferences.edit().putBoolean("UPGRADED_VERSION", isUpgradedVersion).commit();
    }

    public boolean isUpgradedVersion() {
        return sharedPreferences.getBoolean("UPGRADED_VERSION", false);
    }


    /**
     * Each status color is stored under a key equal to the status name. The matching getter falls
     * back to a color resource when the key was never set.
     */
    public void setStatusNew(String color) {
        sharedPreferences.edit().putString("New", color).commit();
    }

    public void setStatusCompleted(String color) {
        sharedPreferences.edit().putString("Completed", color).commit();
    }

    public void setStatusRejected(String color) {
        sharedPreferences.edit().putString("Rejected", color).commit();
    }

    public void setStatusProcessingRealisationWaiting(String color) {
        sharedPreferences.edit().putString("Processing_Realisation_Waiting", color).commit();
    }

    public void setStatusProcessRealisation(String color) {
        sharedPreferences.edit().putString("Processing_Realisation", color).commit();
    }

    public void setStatusProcessing(String color) {
        sharedPreferences.edit().putString("Processing", color).commit();
    }

    /**
     * Stored as a long with a default of 0. The getter returns it boxed as a Long.
     */
    public void setLastTimeUpdate(long time) {
        sharedPreferences.edit().putLong("LastUpdateTime", time).commit();
    }

    public Long getLastTimeUpdate() {
        return sharedPreferences.getLong("LastUpdateTime", 0l);
    }

    /**
     * The fallback is the string form of the color resource, resolved through the kept Context. A
     * value saved by setStatusNew takes priority over it.
     */
    public String getColorStatusNew() {
        return sharedPreferences.getString("New",
                context.getResources().getString(R.color.dpsdk_gray));
    }

    /**
     * The rejected status falls back to the red resource, and completed falls back to green.
     */
    public String getColorStatusRejected() {
        return sharedPreferences.getString("Rejected",
                context.getResources().getString(R.color.dpsdk_red));
    }

    public String getColorStatusCompleted() {
        return sharedPreferences.getString("Completed",
                context.getResources().getString(R.color.dpsdk_green));
    }

    /**
     * The processing statuses, like New, all fall back to the same gray resource when unset.
     */
    public String getColorStatusProcessingRealisationWaiting() {
        return sharedPreferences.getString("Processing_Realisation_Waiting",
                context.getResources().getString(R.color.dpsdk_gray));
    }

    public String getColorStatusProcessRealisation() {
        return sharedPreferences.getString("Processing_Realisation",
                context.getResources().getString(R.color.dpsdk_gray));
    }

    public String getColorStatusProcessing() {
        return sharedPreferences.getString("Processing",
                context.getResources().getString(R.color.dpsdk_gray));
    }

}
