/*
 * Stores payment data for the app in a local SQLite database through OrmLite: payment results with
 * their related operations and additional info params, favourite channels, saved values, forms and
 * fields, and credit cards with their brands. The Android open helper calls onCreate and
 * onUpgrade, which build or migrate the eleven tables. One DAO per entity is fetched lazily and
 * cached in a field, and every other method goes through those getters. Payment results are
 * written as a tree: the parent row first, then its children. Cards are soft-deleted through an
 * isRemoved flag, which CardState maps onto.
 */
package pl.syvelia.paymentsmobile.dotpay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Brand;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.FormName;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;
import pl.syvelia.paymentsmobile.dotpay.model.Json.SaveValue;
import pl.syvelia.paymentsmobile.dotpay.model.SavingValues;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dotPay-database121";
    /**
     * onUpgrade only migrates in place from 122 or 123 to 124 or later; any other old version
     * drops every table. Raising this number without extending onUpgrade wipes users' stored data.
     */
    private static final int DATABASE_VERSION = 124;
    private static final String TAG = DBHelper.class.getName();

    private Dao<PaymentResult, Long> paymentResultDao = null;
    private Dao<Channel, Long> channelsDao = null;
    private Dao<SaveValue, Long> saveValuesDao = null;
    private Dao<FormName, Long> formNameDao = null;
    private Dao<Form, Long> formDao = null;
    private Dao<Field, Long> fieldDao = null;
    private Dao<SavingValues, Long> savingValueDao = null;
    private Dao<RelatedOperation, Long> relatedOperationsDao = null;
    private Dao<AdditionalInfoParam, Long> additionalInfoParamLongDao = null;
    private Dao<CreditCardInfo, Long> creditCardInfoLongDao = null;
    private Dao<Brand, Long> brandLongDao = null;

    /**
     * Opens the default database name at the current schema version; the second constructor lets
     * callers pick another file name with the same schema.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DBHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    /**
     * Creates each table in turn inside one try block, so a failure skips the tables after it; the
     * exception is only logged, not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, PaymentResult.class);
            TableUtils.createTable(connectionSource, Channel.class);
            TableUtils.createTable(connectionSource, SaveValue.class);
            TableUtils.createTable(connectionSource, FormName.class);
            TableUtils.createTable(connectionSource, Form.class);
            TableUtils.createTable(connectionSource, Field.class);
            TableUtils.createTable(connectionSource, SavingValues.class);
            TableUtils.createTable(connectionSource, RelatedOperation.class);
            TableUtils.createTable(connectionSource, AdditionalInfoParam.class);
            TableUtils.createTable(connectionSource, CreditCardInfo.class);
            TableUtils.createTable(connectionSource, Brand.class);
        } catch (SQLException e) {
            L.e("DBHelper.onCreate() " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 122 lacks the CVV column and the sender's first name, 123 only the first name;
        // any other upgrade recreates all tables.
        if ((oldVersion == 122 || oldVersion == 123) && newVersion >= 124) {
            if (oldVersion == 122)
                database.execSQL("ALTER TABLE "
                        + "CreditCardInfo" + " ADD COLUMN isCvvRequired INTEGER DEFAULT 1");
            database.execSQL("ALTER TABLE "
                    + "SaveValue" + " ADD COLUMN recipientName VARCHAR");
        } else {
            // Each drop passes ignoreErrors true, so missing tables don't stop the others;
            // onCreate then rebuilds the empty schema, and all stored rows are lost.
            try {
                TableUtils.dropTable(connectionSource, PaymentResult.class, true);
                TableUtils.dropTable(connectionSource, Channel.class, true);
                TableUtils.dropTable(connectionSource, SaveValue.class, true);
                TableUtils.dropTable(connectionSource, FormName.class, true);
                TableUtils.dropTable(connectionSource, Form.class, true);
                TableUtils.dropTable(connectionSource, Field.class, true);
                TableUtils.dropTable(connectionSource, SavingValues.class, true);
                TableUtils.dropTable(connectionSource, RelatedOperation.class, true);
                TableUtils.dropTable(connectionSource, AdditionalInfoParam.class, true);
                TableUtils.dropTable(connectionSource, CreditCardInfo.class, true);
                TableUtils.dropTable(connectionSource, Brand.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                L.e("DBHelper.onUpgrade()", e);
            }
        }
    }

    /**
     * This and the getters below call OrmLite's getDao once per entity and keep the result in a
     * field, so later calls reuse the same DAO.
     */
    public Dao<PaymentResult, Long> getPaymentResultDao() throws SQLException {
        if (paymentResultDao == null) {
            paymentResultDao = getDao(PaymentResult.class);
        }
        return paymentResultDao;
    }

    public Dao<SaveValue, Long> getSaveValuesDao() throws SQLException {
        if (saveValuesDao == null) {
            saveValuesDao = getDao(SaveValue.class);
        }
        return saveValuesDao;
    }

    public Dao<Channel, Long> getChannelDao() throws SQLException {
        if (channelsDao == null) {
            channelsDao = getDao(Channel.class);
        }
        return channelsDao;
    }

    public Dao<FormName, Long> getFormNameDao() throws SQLException {
        if (formNameDao == null) {
            formNameDao = getDao(FormName.class);
        }
        return formNameDao;
    }

    public Dao<Form, Long> getFormDao() throws SQLException {
        if (formDao == null) {
            formDao = getDao(Form.class);
        }
        return formDao;
    }

    public Dao<Field, Long> getFieldDao() throws SQLException {
        if (fieldDao == null) {
            fieldDao = getDao(Field.class);
        }
        return fieldDao;
    }

    public Dao<SavingValues, Long> getSavingValueDao() throws SQLException {
        if (savingValueDao == null) {
            savingValueDao = getDao(SavingValues.class);
        }
        return savingValueDao;
    }

    public Dao<RelatedOperation, Long> getRelatedOperationsDao() throws SQLException {
        if (relatedOperationsDao == null) {
            relatedOperationsDao = getDao(RelatedOperation.class);
        }
        return relatedOperationsDao;
    }

    public Dao<AdditionalInfoParam, Long> getAdditionalInfoParamDao() throws SQLException {
        if (additionalInfoParamLongDao == null) {
            additionalInfoParamLongDao = getDao(AdditionalInfoParam.class);
        }
        return additionalInfoParamLongDao;
    }

    public Dao<CreditCardInfo, Long> getCreditCardInfoDao() throws SQLException {
        if (creditCardInfoLongDao == null) {
            creditCardInfoLongDao = getDao(CreditCardInfo.class);
        }
        return creditCardInfoLongDao;
    }
    public Dao<Brand, Long> getBrandDao() throws SQLException {
        if (brandLongDao == null) {
            brandLongDao = getDao(Brand.class);
        }
        return brandLongDao;
    }

    /**
     * Unlike addChannel, this always inserts or overwrites, whether or not the id is already
     * stored.
     */
    public void updateChannel(Channel channel) throws SQLException {
        getChannelDao().createOrUpdate(channel);
    }

    /**
     * Writes the channel only when no stored channel has the same id, so an existing favourite is
     * never overwritten here.
     */
    public void addChannel(Channel channel) throws SQLException {
        if (filterFavoritesChannels(channel.getId(), getFavoriteChannels())) {
            getChannelDao().createOrUpdate(channel);
        }
    }

    /**
     * Returns true when id is absent from the list, including an empty list, and false as soon as
     * a match is found. Example: ids [3, 7] with id 7 gives false.
     */
    private boolean filterFavoritesChannels(int id, List<Channel> favoriteChannels) {
        boolean result = true;
        for (Channel s : favoriteChannels) {
            if (id != s.getId()) {
                result = true;
            } else {
                result = false;
                break;
            }

        }
        return result;
    }


    public void removeFavoriteChannel(Channel channel) throws SQLException {
        getChannelDao().delete(channel);
    }


    public List<Channel> getFavoriteChannels() throws SQLException {
        return getChannelDao().queryForAll();

    }

    public PaymentResult getPaymentResult(String notificationId) throws SQLException {
        // Matches the "Id" column against notificationId and returns the first row, or null when
        // none matches.
        return getPaymentResultDao().queryBuilder().where().eq("Id", notificationId).queryForFirst();
    }

    public void updatePaymentResult(PaymentResult paymentResult) throws SQLException {
        // Without all three of token, number and recipientId the call does nothing and reports
        // nothing.
        if (paymentResult.getToken() != null && paymentResult.getNumber() != null && paymentResult.getRecipientId() != null) {
            // Children are removed by the database ids of the stored rows with this control, then
            // the parent rows are removed by control value. After that the whole tree is inserted
            // again with new ids.
            for (PaymentResult pr : getPaymentResultDao().queryBuilder().where().eq("control", new SelectArg(paymentResult.getControl())).query()) {
                deleteRelatedOperation(pr);
                deleteAdditionalInfoParamOperation(pr);
            }
            DeleteBuilder<PaymentResult, Long> db = getPaymentResultDao().deleteBuilder();
            db.where().eq("control", paymentResult.getControl());
            getPaymentResultDao().delete(db.prepare());
            addPaymentResult(paymentResult);
        }
    }

    /**
     * Removes children by foreign key in one statement, so rows are removed even if the parent's
     * loaded collection is stale.
     */
    public void deleteRelatedOperation(PaymentResult paymentResult) throws SQLException {
        DeleteBuilder<RelatedOperation, Long> db = getRelatedOperationsDao().deleteBuilder();
        db.where().eq("paymentResult_id", paymentResult.getDbId());
        getRelatedOperationsDao().delete(db.prepare());
    }

    public void deleteAdditionalInfoParamOperation(PaymentResult paymentResult) throws SQLException {
        DeleteBuilder<AdditionalInfoParam, Long> db = getAdditionalInfoParamDao().deleteBuilder();
        db.where().eq("paymentResult_id", paymentResult.getDbId());
        getAdditionalInfoParamDao().delete(db.prepare());
    }

    /**
     * paymentResult.getControl() must be non-null once any row exists, because checkIfExist calls
     * equalsIgnoreCase on it. With an empty table the result is always inserted.
     */
    public void addOrUpdatePaymentResult(PaymentResult paymentResult) throws SQLException {
        List<PaymentResult> paymentResults = getPaymentResult();
        if (!paymentResults.isEmpty()) {
            if (checkIfExist(paymentResult)) {
                update(paymentResult);
            } else {
                addPaymentResult(paymentResult);
            }
        } else {
            addPaymentResult(paymentResult);
        }

    }

    public List<PaymentResult> getPaymentResult() throws SQLException {
        return getPaymentResultDao().queryForAll();
    }

    /**
     * Filters in memory after loading every row; the result holds those whose isHasTransactionInfo
     * is false, in the DAO's order.
     */
    public List<PaymentResult> getPaymentResultWithMissingData() throws SQLException {
        List<PaymentResult> missingDataResults = new ArrayList<PaymentResult>();
        List<PaymentResult> allResults = getPaymentResultDao().queryForAll();
        for (PaymentResult paymentResult : allResults) {
            if (!paymentResult.isHasTransactionInfo()) {
                missingDataResults.add(paymentResult);
            }
        }
        return missingDataResults;
    }

    /**
     * Example: stored control "ABC" and incoming "abc" count as the same payment.
     */
    private boolean checkIfExist(PaymentResult paymentResult) throws SQLException {
        boolean isExist = false;
        for (PaymentResult pr : getPaymentResult()) {
            if (paymentResult.getControl().equalsIgnoreCase(pr.getControl())) {
                isExist = true;
                break;
            }
        }
        return isExist;

    }

    /**
     * Deletes every stored result with a case-insensitively equal control, not just the first,
     * before inserting the new tree.
     */
    private void update(PaymentResult paymentResult) throws SQLException {
        for (PaymentResult pr : getPaymentResult()) {
            if (paymentResult.getControl().equalsIgnoreCase(pr.getControl())) {
                deletePaymentResult(pr);
            }
        }
        addPaymentResult(paymentResult);
    }

    /**
     * The parent is created first so it has a database id; each child gets the parent reference
     * before its own create, which fills its paymentResult_id column. Both child collections must
     * be non-null to iterate.
     */
    public void addPaymentResult(PaymentResult paymentResult) throws SQLException {
        getPaymentResultDao().create(paymentResult);
        for (RelatedOperation relatedOperation : paymentResult.getRelated_operations()) {
            relatedOperation.setPaymentResult(paymentResult);
            getRelatedOperationsDao().create(relatedOperation);
        }
        for (AdditionalInfoParam additionalInfoParam : paymentResult.getAdditionalInfoParams()) {
            additionalInfoParam.setPaymentResult(paymentResult);
            getAdditionalInfoParamDao().create(additionalInfoParam);
        }
    }

    /**
     * Related operations are deleted one by one from the loaded collection, additional info params
     * by foreign key, and the parent last, so no child row is left pointing at a removed parent.
     */
    public void deletePaymentResult(PaymentResult paymentResult) throws SQLException {
        java.util.Collection<RelatedOperation> relatedOperations = paymentResult.getRelated_operations();
        for (RelatedOperation relatedOperation : paymentResult.getRelated_operations()) {
            getRelatedOperationsDao().delete(relatedOperation);
        }
        deleteAdditionalInfoParamOperation(paymentResult);
        getPaymentResultDao().delete(paymentResult);
    }

    /**
     * Deletes every row with this card id and logs how many were removed, which is zero for an
     * unknown id.
     */
    public void removeCreditCardInfo(String creditCardId) throws SQLException {
        DeleteBuilder<CreditCardInfo, Long> db = getCreditCardInfoDao().deleteBuilder();
        db.where().eq("creditCardId", creditCardId);
        int deletedCreditCard = db.delete();
        Log.d(TAG, "deletedCreditCard: " + deletedCreditCard + ", for card with card id: " + creditCardId);

    }

    /**
     * Returns the first matching card or null when none exists.
     */
    public CreditCardInfo getCreditCardInfo(String creditCardId) throws SQLException {
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        queryBuilder.where().eq("creditCardId", creditCardId);
        CreditCardInfo credit_cardInfo = queryBuilder.queryForFirst();
        return credit_cardInfo;
    }
    /**
     * Soft delete or restore: only the isRemoved flag changes, then the card is written back
     * through addCreditCardInfo, which also upserts its brand. The card must exist, or
     * setDeleteValue receives null and throws.
     */
    public void updateCardInfoWithDeleteValue(boolean isToDelete, String creditCardId)throws SQLException{
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        CreditCardInfo credit_cardInfo = queryBuilder.where().eq("creditCardId", creditCardId).queryForFirst();
        setDeleteValue(isToDelete, credit_cardInfo);
        addCreditCardInfo(credit_cardInfo);
    }


    /**
     * Both branches set isRemoved to the value of isToDelete.
     */
    private void setDeleteValue(boolean isToDelete, CreditCardInfo credit_cardInfo) {
        if (isToDelete ) {
            credit_cardInfo.setRemoved(true);
        } else {
            credit_cardInfo.setRemoved(false);
        }
    }

    /**
     * Gives the same rows as getCreditCardInfoList(CardState.DELETED).
     */
    public List<CreditCardInfo> getCreditCardInfoToDelete() throws SQLException {
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        return queryBuilder.where().eq("isRemoved", true).query();
    }

    /**
     * Sets the stored date on the card; the card must exist, since a missing one leaves
     * credit_cardInfo null.
     */
    public void updateCreditCardInfo(String creditCardId, String selectedMethodDate) throws SQLException {
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        queryBuilder.where().eq("creditCardId", creditCardId);
        CreditCardInfo credit_cardInfo = queryBuilder.queryForFirst();
        credit_cardInfo.setDate(selectedMethodDate);
        getCreditCardInfoDao().update(credit_cardInfo);

    }

    /**
     * Same lookup as the date overload, but stores the CVV-required flag; the card must exist.
     */
    public void updateCreditCardInfo(String creditCardId, boolean isCvvRequired) throws SQLException {
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        queryBuilder.where().eq("creditCardId", creditCardId);
        CreditCardInfo credit_cardInfo = queryBuilder.queryForFirst();
        credit_cardInfo.setCvvRequired(isCvvRequired);
        getCreditCardInfoDao().update(credit_cardInfo);

    }

    /**
     * The brand is upserted before the card so the card's brand reference points at a stored row;
     * createOrUpdate then inserts or replaces the card by its id.
     */
    public void addCreditCardInfo(CreditCardInfo creditCardInfo) throws SQLException {
        Log.d(TAG, "addCreditCardInfo:  " + creditCardInfo.toString());
        Brand brand = creditCardInfo.getBrand();
        addBrand(brand);
        getCreditCardInfoDao().createOrUpdate(creditCardInfo);
    }

    public void addBrand(Brand brand)throws SQLException{
        getBrandDao().createOrUpdate(brand);
    }

    /**
     * ACTIVE queries isRemoved = false and DELETED queries isRemoved = true.
     */
    public List<CreditCardInfo> getCreditCardInfoList(CardState cardState) throws SQLException {
        QueryBuilder<CreditCardInfo, Long> queryBuilder = getCreditCardInfoDao().queryBuilder();
        queryBuilder.where().eq("isRemoved", cardState.state);
        return queryBuilder.query();
    }

    /**
     * Throws NullPointerException when no card has this id, because queryForFirst then returns
     * null.
     */
    public String getUnregisterUrl(String creditCardId) throws SQLException {
        CreditCardInfo credit_cardInfo = getCreditCardInfoDao().queryBuilder().where().eq("creditCardId", creditCardId).queryForFirst();
        return credit_cardInfo.getUnregisterUrl();
    }

    /**
     * Each constant carries the isRemoved value that getCreditCardInfoList filters on.
     */
    public enum CardState {
        ACTIVE(false),
        DELETED(true);
        private boolean state;

        CardState(boolean state) {
            this.state = state;
        }
    }


}
