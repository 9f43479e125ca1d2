package pl.syvelia.paymentsmobile.dotpay;

import android.content.Context;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.utils.DataManager;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

/**
 * The core class of the AppSDK.
 */
public class AppSDK {
    private static String FIRST_RELEASE_VERSION = "1.0.9";
    private DBHelper dbHelper;
    private Context mContext;
    private PreferencesManager preferencesManager;
    private static AppSDK instance;
    private DataManager dataManager;

    private DotPayStep currentDotPayStep;

    /**
     * Initializes the AppSDK library using Application context.
     *
     * @param applicationContext Current context, will be used accessing services such
     *                        as SharedPreference.
     */
    public static void initialize(Context applicationContext) {
        // This must run before the upgrade step, which reaches the singleton through
        // getInstance().
        instance = new AppSDK(applicationContext);
        copyPaymentCardToNewerVersion();
    }

    /**
     * Runs only when the SDK version differs from FIRST_RELEASE_VERSION (case ignored) and the
     * upgrade flag is unset. The flag is set before the card is re-registered, so a failed
     * registration is not retried on a later start.
     */
    private static void copyPaymentCardToNewerVersion() {
        if (!FIRST_RELEASE_VERSION.equalsIgnoreCase(Settings.getSDKVersion())) {
            if(!AppSDK.getInstance().getPreferencesManager().isUpgradedVersion()){
                AppSDK.getInstance().getPreferencesManager().removePaymentMethodId();
                AppSDK.getInstance().getPreferencesManager().setUpgradedVersion(true);

                // Read after the old payment method id is removed. A card whose id is null or
                // empty is not registered.
                CreditCardInfo creditCardInfo = AppSDK.getInstance().getPreferencesManager().getCreditCardInfo();
                if (!StringHelper.isNullOrEmpty(creditCardInfo.getCreditCardId()))
                    registerPaymentCard(creditCardInfo);
            }
        }
    }

    private AppSDK(Context applicationContext) {
        mContext = applicationContext;
        // Assigned here as well as in initialize.
        instance = this;
        try {
            // A database failure is only printed, so construction always completes.
            initDBHelper();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an instance of the AppSDK.
     */
    public static AppSDK getInstance() {
        return instance;
    }


    /**
     * Initializes databases.
     *
     * @throws java.sql.SQLException
     */
    public synchronized void initDBHelper() throws SQLException {
        // The previous helper is closed before it is replaced, so calling this again does not
        // leave two open.
        if (dbHelper != null) {
            dbHelper.close();
        }

        String databaseName = "-dotPay-database";
        dbHelper = new DBHelper(mContext, databaseName);
    }


    /**
     * Returns an database instance. This bean will be used managing data locally.
     */
    public DBHelper getDBHelper() {
        return dbHelper;
    }


    /**
     * Returns a data manager instance.
     */
    public DataManager getDataManager() {
        // Created on the first call and reused afterwards.
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * Returns a preference manager instance.
     */
    public PreferencesManager getPreferencesManager() {
        if (preferencesManager == null) {
            preferencesManager = new PreferencesManager(mContext);
        }
        return preferencesManager;
    }

    public DotPayStep getCurrentDotPayStep() {
        return currentDotPayStep;
    }

    public void setCurrentDotPayStep(DotPayStep currentDotPayStep) {
        this.currentDotPayStep = currentDotPayStep;
    }

    public enum DotPayStep {
        CHANNEL_VIEW, PAYMENT_FORM_VIEW, CUSTOM_CHANNEL_ACTIVITY
    }

    /**
     * Returns the context instance.
     */
    public Context getContext() {
        return mContext;
    }


    /**
     * Registers payment card. This payment card should be used as default.
     * @param card - CreditCardInfo object which need to be saved.
     * @return boolean
     */
    public static boolean registerPaymentCard(CreditCardInfo card) {
        // The default-card preference is written before the database insert. If the insert throws,
        // the preference still names the new card while false is returned. The date is set on the
        // caller's card object.
        boolean result = true;
        try {
            AppSDK.getInstance().getPreferencesManager().setDefaultPaymentCard(card.getCreditCardId());
            card.setDate(DateHelper.generateDate());
            AppSDK.getInstance().getDBHelper().addCreditCardInfo(card);
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
