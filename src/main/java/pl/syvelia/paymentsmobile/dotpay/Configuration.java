/*
 * Keeps the SDK's settings in private static fields that static getters and setters read and
 * write, so every screen sees the value most recently set. Boolean flags choose flows: whether the
 * last channel is remembered, whether transaction results are loaded, whether custom channel or
 * history views are used, and which result screen follows a payment. Most int fields hold Android
 * resource ids (R.color, R.string, R.drawable) or Gravity constants. Setters store their argument
 * without any check, and a change reaches only reads made after it, so set values before the
 * screens that read them are built. Payment status colours are the exception:
 * setPaymentStatusColor passes them to the preferences manager of the AppSDK singleton instead of
 * keeping them here.
 */
package pl.syvelia.paymentsmobile.dotpay;

import android.view.Gravity;

import java.util.Locale;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

/**
 * A class configuration SDK
 */

public class Configuration {

    /**
     * Fixed labels. getTestVersion returns TEST_VERSION, while RELEASE_VERSION is reached only
     * through the public constant itself.
     */
    public final static String RELEASE_VERSION = "Release version";
    public final static String TEST_VERSION = "Test version";

    /**
     * Read by isRememberLastSelectedChannel and written by loadLastSelectedChannel. It starts
     * true, so the flag reads as on until a caller passes false.
     */
    private static boolean lastSelectedChannel = true;
    /**
     * It is assigned only here and has no setter in this class, so isSaveTransactionResultsMethod
     * returns true for the life of the process.
     */
    private static boolean SaveTransactionResultsMethod = true;
    /**
     * Starts true. loadTransactionResults replaces it and isLoadTransactionResultsMethod returns
     * it.
     */
    private static boolean LoadTransactionResultsMethod = true;
    /**
     * Both custom-view flags start false and change only through their setters.
     */
    private static boolean CustomChannelViewMethod = false;
    private static boolean CustomHistoryViewMethod = false;
    /**
     * With the two fields that follow, these flags select the screens shown after a payment.
     * ShowHistoryPaymentResultView starts false, PaymentResultEnabled starts true and
     * PaymentDetailsResultEnable starts false.
     */
    private static boolean ShowHistoryPaymentResultView = false;
    private static boolean PaymentResultEnabled = true;
    private static boolean PaymentDetailsResultEnable = false;
    /**
     * getOS returns this value unchanged. No setter exists, so it is fixed for a given build.
     */
    private static String OS = "1.8.0";
    /**
     * The colour fields default to R.color resource ids, not packed ARGB values. Their setters
     * store any int unchecked, so a raw colour int and a resource id look the same to this class.
     */
    private static int ToolBarBackgroundColor = R.color.dpsdk_primary;
    private static int ToolBarTitleTextColor = R.color.dpsdk_white;
    private static int ChannelBackgroundItemColor = R.color.dpsdk_white;
    private static int ChannelBackgroundColor = R.color.dpsdk_light_gray;
    /**
     * Holds android.view.Gravity bits, not a resource id. It starts as Gravity.CENTER, and
     * setChannelTextGravity accepts any combination of Gravity flags.
     */
    private static int ChannelTextGravity = Gravity.CENTER;
    private static int ChannelItemTextColor = R.color.dpsdk_gray;
    private static int ChannelBackgroundPressedItemColor = R.color.dpsdk_white;
    private static int FavoriteChannelBackgroundItemColor = R.color.dpsdk_white;
    private static int FavoriteChannelBackgroundPressItemColor = R.color.dpsdk_light_gray;
    /**
     * Style fields that start at 0 keep that value until their setter runs. No Android resource
     * has the id 0, so a reader can tell an unset style from a real one.
     */
    private static int FavoriteChannelItemTextStyle = 0;
    /**
     * Holds an R.string id, not the text itself. A replacement passed to setPaymentFormChannelText
     * must also be an id.
     */
    private static int PaymentFormChannelText = R.string.dpsdk_click_channel_info;
    private static int PaymentFormChannelTextColor = R.color.dpsdk_gray;
    /**
     * A plain number, not a dimension resource. This class only stores and returns it and applies
     * no unit or range check, so 0 or a negative value is kept as given.
     */
    private static int PaymentFormChannelTextSize = 12;
    /**
     * Starts as Gravity.RIGHT, while the channel item text starts as CENTER. The two gravities are
     * set independently.
     */
    private static int PaymentFormChannelTextGravity = Gravity.RIGHT;
    private static boolean PaymentFormChannelTextAllCaps = false;
    private static int PaymentDescriptionTextColor = R.color.dpsdk_white;
    private static int PaymentReceiverTextColor = R.color.dpsdk_white;
    private static int PaymentAmountTextColor = R.color.dpsdk_white;
    private static int PaymentInfoBackgroundColor = R.color.dpsdk_primary;
    /**
     * Despite the "Color" in their names, these button fields hold R.drawable ids.
     * getButtonBackgroundColorResource and getMasterpassButtonBackgroundColorResource return them.
     */
    private static int PaymentButtonBackgroundColorStyle = R.drawable.red_bt_sel;
    private static int MasterpassButtonBackgroundColorStyle = R.drawable.orange_bt_sel;
    private static int PaymentButtonBackgroundDisableColorStyle = R.drawable.red_bt_sel;
    private static int ButtonTitleTextColor = R.color.dpsdk_white;
    private static int EditTextStyle = 0;
    //HISTORY SETTINGS
    private static int HistoryBackgroundColor = R.color.dpsdk_light_gray;
    private static int HistoryTitleStyle = 0;
    /**
     * An R.string id for the history title. HistoryTitleVisibility, which starts true, controls
     * separately whether a title is shown.
     */
    private static int HistoryTitleText = R.string.dpsdk_payment_history;
    private static boolean HistoryTitleVisibility = true;
    /**
     * Starts black. It is separate from HistoryDetailDividerColor, so changing one divider colour
     * leaves the other unchanged.
     */
    private static int HistoryDividerColor = R.color.dpsdk_black;
    //SAVED CARDS LIST
    private static int PaymentCardListBackgroundColor = R.color.dpsdk_light_gray;
    /**
     * The list background and the item background are separate fields, both starting light gray
     * and white respectively.
     */
    private static int PaymentCardBackgroundItemColor = R.color.dpsdk_white;
    private static int PaymentCardBrandTitleStyle = 0;
    private static int PaymentCardMaskedNumberTitleStyle = 0;
    private static int PaymentCardFormBackgroundColor = R.color.dpsdk_light_gray;
    private static int PaymentCardFormHintStyle = 0;
    //HISTORY META PAYMENT
    private static int HistoryBackgroundItemColor = R.color.dpsdk_white;
    private static int HistoryDateTextStyle = 0;
    private static int HistoryAmountTextStyle = 0;
    private static int HistoryDescriptionTextStyle = 0;
    //HISTORY DETAILS
    private static int HistoryDetailsHeaderTitleTextStyle = 0;
    /**
     * Used only for the details divider. It also starts black and changes only through
     * setHistoryDetailDividerColor.
     */
    private static int HistoryDetailDividerColor = R.color.dpsdk_black;
    private static int HistoryDetailsTitleTextStyle = 0;
    private static int HistoryDetailsValueTextStyle = 0;
    //CARD MANAGER
    private static int PaymentCardManagerBackgroundColor = R.color.dpsdk_white;
    private static int PaymentCardManagerBackgroundItemColor = R.color.dpsdk_white;
    private static int PaymentCardManagerBackgroundPressItemColor = R.color.dpsdk_white;
    private static int PaymentCardManagerItemTextStyle = 0;
    /**
     * Starts as the accent colour, while the other card manager colours start white.
     */
    private static int PaymentCardManagerDefaultMarkColor = R.color.dpsdk_accent;

    /**
     * Both merchant strings start empty. Their setters store any reference, including null, which
     * the getters then return as is.
     */
    private static String merchantName = "";
    private static String merchantPolicyUrl = "";

    /**
     * Despite its name, this stores the flag and loads nothing. The new value applies from the
     * next isRememberLastSelectedChannel call.
     */
    public static void loadLastSelectedChannel(boolean rememberLastSelectedChannel) {
        Configuration.lastSelectedChannel = rememberLastSelectedChannel;
    }

    public static boolean isRememberLastSelectedChannel() {
        return lastSelectedChannel;
    }

    /**
     * Sends one colour string per status to the preferences manager, so it relies on
     * AppSDK.getInstance() and getPreferencesManager() both returning objects; if either returns
     * null, the call throws NullPointerException. A null stateType also throws
     * NullPointerException at the switch. A StateType constant with no case below is ignored
     * without error. The colour string is passed through unchanged, so its format is not checked
     * here.
     */
    public static void setPaymentStatusColor(StateType stateType, String Color) {
        switch (stateType) {
            case NEW:
                AppSDK.getInstance().getPreferencesManager().setStatusNew(Color);
                break;
            case COMPLETED:
                AppSDK.getInstance().getPreferencesManager().setStatusCompleted(Color);
                break;
            case REJECTED:
                AppSDK.getInstance().getPreferencesManager().setStatusRejected(Color);
                break;
            case PROCESSING_REALISATION_WAITING:
                AppSDK.getInstance().getPreferencesManager().setStatusProcessingRealisationWaiting(Color);
                break;
            case PROCESSING_REALISATION:
                AppSDK.getInstance().getPreferencesManager().setStatusProcessRealisation(Color);
                break;
            // Each case calls exactly one status setter and then breaks, so one call changes one
            // status colour. For example, COMPLETED with a given string updates only
            // setStatusCompleted.
            case PROCESSING:
                AppSDK.getInstance().getPreferencesManager().setStatusProcessing(Color);
                break;
        }
    }

    /**
     * Control the method of displaying a screen with a summary of historical transactions with whit/no screen with transaction details.
     * If isShowHistoryPaymentResultView = true, after tap detail payment in history is displayed screen with result payment view
     *
     * @return isShowHistoryPaymentResultView
     */
    public static boolean isShowHistoryPaymentResultView() {
        return ShowHistoryPaymentResultView;
    }

    /**
     * Control the method of displaying a screen with a summary of historical transactions with whit/no screen with transaction details.
     * If isShowHistoryPaymentResultView = true, after tap detail payment in history is displayed screen with result payment view
     * If isShowHistoryPaymentResultView = false for White label, after tap detail payment in history is displayed payment details view.
     *
     * @param showHistoryPaymentResultView SELECT isShowHistoryPaymentResultView
     */
    public static void setShowHistoryPaymentResultView(boolean showHistoryPaymentResultView) {
        ShowHistoryPaymentResultView = showHistoryPaymentResultView;
    }

    /**
     * Enabled and disabled screen result payment if user don't confirm payment in third-party app than in the merchant app when the user return display screen result payment with status  process result.
     *
     * @return is enabled result payment view
     */
    public static boolean isPaymentResultEnabled() {
        return PaymentResultEnabled;
    }

    /**
     * True: Enabled after confirm a payment in a third-party application display screen result payment with status  process result, else activity return payment history view.
     *
     * @param paymentResultEnabled Control the payment result view display for White label
     */
    public static void setPaymentResultEnabled(boolean paymentResultEnabled) {
        PaymentResultEnabled = paymentResultEnabled;
    }

    /**
     * A plain accessor pair for PaymentDetailsResultEnable, which starts false.
     */
    public static boolean isPaymentDetailsResultEnable() {
        return PaymentDetailsResultEnable;
    }

    public static void setPaymentDetailsResultEnable(boolean paymentDetailsResultEnable) {
        PaymentDetailsResultEnable = paymentDetailsResultEnable;
    }

    public static void setCustomChannelViewMethod(boolean customChannelViewMethod) {
        CustomChannelViewMethod = customChannelViewMethod;
    }

    public static void setCustomHistoryViewMethod(boolean customHistoryViewMethod) {
        CustomHistoryViewMethod = customHistoryViewMethod;
    }

    /**
     * Like loadLastSelectedChannel, this only records the flag. No results are loaded by this
     * class.
     */
    public static void loadTransactionResults(boolean loadTransactionResultsMethod) {
        LoadTransactionResultsMethod = loadTransactionResultsMethod;
    }

    public static boolean isLoadTransactionResultsMethod() {
        return LoadTransactionResultsMethod;
    }

    public static boolean isSaveTransactionResultsMethod() {
        return SaveTransactionResultsMethod;
    }

    /**
     * The normal item background has its own field, separate from the pressed-state colour. Both
     * start white.
     */
    public static int getChannelBackgroundItemColor() {
        return ChannelBackgroundItemColor;
    }

    public static void setChannelBackgroundItemColor(int channelBackgroundItemColor) {
        ChannelBackgroundItemColor = channelBackgroundItemColor;
    }

    public static boolean isCustomChannelViewMethod() {
        return CustomChannelViewMethod;
    }

    /**
     * Method Api GetBool a check field text with allCaps = true
     */

    public static boolean isPaymentFormChannelTextAllCaps() {
        return PaymentFormChannelTextAllCaps;
    }

    /**
     * Set value allCaps for field text allCaps.
     */
    public static void setPaymentFormChannelTextAllCaps(boolean paymentFormChannelTextAllCaps) {
        PaymentFormChannelTextAllCaps = paymentFormChannelTextAllCaps;
    }

    /**
     * @return int gravity for field text
     */

    public static int getPaymentFormChannelTextGravity() {
        return PaymentFormChannelTextGravity;
    }

    /**
     * @param paymentFormChannelTextGravity set gravity
     */
    public static void setPaymentFormChannelTextGravity(int paymentFormChannelTextGravity) {
        PaymentFormChannelTextGravity = paymentFormChannelTextGravity;
    }

    /**
     * @return textSize for text field channel
     */
    public static int getPaymentFormChannelTextSize() {
        return PaymentFormChannelTextSize;
    }

    /**
     * Set textSize
     */
    public static void setPaymentFormChannelTextSize(int paymentFormChannelTextSize) {
        // Stored as given, with no lower or upper bound enforced.
        PaymentFormChannelTextSize = paymentFormChannelTextSize;
    }

    /**
     * @return text color
     */
    public static int getPaymentFormChannelTextColor() {
        return PaymentFormChannelTextColor;
    }

    /**
     * Set text color
     */
    public static void setPaymentFormChannelTextColor(int paymentFormChannelTextColor) {
        PaymentFormChannelTextColor = paymentFormChannelTextColor;
    }

    /**
     * @return return text for field in channel
     */

    public static int getPaymentFormChannelText() {
        return PaymentFormChannelText;
    }

    public static void setPaymentFormChannelText(int paymentFormChannelText) {
        PaymentFormChannelText = paymentFormChannelText;
    }

    /**
     * final on a static method only stops a subclass from declaring a static method with the same
     * signature. It has no effect for callers.
     */
    public static final void setChannelBackgroundColor(int channel_backGround_color) {
        ChannelBackgroundColor = channel_backGround_color;
    }

    public static int getChannelBackgroundColor() {
        return ChannelBackgroundColor;
    }

    public static int getChannelBackgroundPressItemColor() {
        return ChannelBackgroundPressedItemColor;
    }

    /**
     * Set background color of a pressed channel item
     *
     * @param channelCellSelectedBackground color resource
     */
    public static void setChannelBackgroundPressItemColor(int channelCellSelectedBackground) {
        // The parameter is stored in ChannelBackgroundPressedItemColor, which
        // getChannelBackgroundPressItemColor returns.
        ChannelBackgroundPressedItemColor = channelCellSelectedBackground;
    }

    public static int getChannelItemTextColor() {
        return ChannelItemTextColor;
    }

    public static void setChannelItemTextColor(int channelItemTextColor) {
        ChannelItemTextColor = channelItemTextColor;
    }

    public static int getChannelTextGravity() {
        return ChannelTextGravity;
    }

    public static void setChannelTextGravity(int channelTextGravity) {
        ChannelTextGravity = channelTextGravity;
    }

    /**
     * Returns the fixed OS string, the same value on every call.
     */
    public static String getOS() {
        return OS;
    }

    /**
     * Calls Locale.getDefault() on each use instead of caching the result, so a change to the
     * default locale during the run shows up on the next call.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Returns R.color.dpsdk_primary until setToolBarBackgroundColor stores another int.
     */
    public static int getToolBarBackgroundColor() {
        return ToolBarBackgroundColor;
    }

    /**
     * Set ToolBar Background Color
     *
     * @param channelToolBarBackgroundColor integer Color
     */
    public static void setToolBarBackgroundColor(int channelToolBarBackgroundColor) {
        ToolBarBackgroundColor = channelToolBarBackgroundColor;
    }

    public static int getToolBarTitleTextColor() {
        return ToolBarTitleTextColor;
    }

    public static void setToolBarTitleTextColor(int channelToolBarTitleTextColor) {
        ToolBarTitleTextColor = channelToolBarTitleTextColor;
    }

    public static int getButtonTitleTextColor() {
        return ButtonTitleTextColor;
    }

    public static void setButtonTitleTextColor(int buttonTitleTextColor) {
        ButtonTitleTextColor = buttonTitleTextColor;
    }

    /**
     * Always returns the TEST_VERSION constant. It does not reflect any build or runtime state.
     */
    public static String getTestVersion() {
        return Configuration.TEST_VERSION;
    }

    public static int getHistoryBackgroundColor() {
        return HistoryBackgroundColor;
    }

    /**
     * Has no effect; the payment history background color stays at its default.
     *
     * @param historyBackgroundColor ignored
     */
    public static void setHistoryBackgroundColor(int historyBackgroundColor) {
    }

    /**
     * The date, amount and description text styles in the history list are separate fields. Each
     * starts at 0, so setting one leaves the others unset.
     */
    public static int getHistoryDateTextStyle() {
        return HistoryDateTextStyle;
    }

    public static void setHistoryDateTextStyle(int historyDateTextStyle) {
        HistoryDateTextStyle = historyDateTextStyle;
    }

    public static int getHistoryAmountTextStyle() {
        return HistoryAmountTextStyle;
    }

    public static void setHistoryAmountTextStyle(int historyAmountTextStyle) {
        HistoryAmountTextStyle = historyAmountTextStyle;
    }

    public static int getHistoryDescriptionTextStyle() {
        return HistoryDescriptionTextStyle;
    }

    public static void setHistoryDescriptionTextStyle(int historyDescriptionTextStyle) {
        HistoryDescriptionTextStyle = historyDescriptionTextStyle;
    }

    /**
     * The details header style is independent of the details title and value styles below.
     */
    public static int getHistoryDetailsHeaderTitleTextStyle() {
        return HistoryDetailsHeaderTitleTextStyle;
    }

    public static void setHistoryDetailsHeaderTitleTextStyle(int historyDetailsHeaderTitleTextStyle) {
        HistoryDetailsHeaderTitleTextStyle = historyDetailsHeaderTitleTextStyle;
    }

    public static int getHistoryTitleStyle() {
        return HistoryTitleStyle;
    }

    public static void setHistoryTitleStyle(int historyTitleStyle) {
        HistoryTitleStyle = historyTitleStyle;
    }

    public static int getHistoryTitleText() {
        return HistoryTitleText;
    }

    public static void setHistoryTitleText(int historyTitleText) {
        HistoryTitleText = historyTitleText;
    }

    public static int getHistoryDetailsTitleTextStyle() {
        return HistoryDetailsTitleTextStyle;
    }

    public static void setHistoryDetailsTitleTextStyle(int historyDetailsTitleTextStyle) {
        HistoryDetailsTitleTextStyle = historyDetailsTitleTextStyle;
    }

    public static int getHistoryDetailsValueTextStyle() {
        return HistoryDetailsValueTextStyle;
    }

    public static void setHistoryDetailsValueTextStyle(int historyDetailsValueTextStyle) {
        HistoryDetailsValueTextStyle = historyDetailsValueTextStyle;
    }

    /**
     * Starts true. Only this setter and isHistoryTitleVisible touch the field.
     */
    public static void setHistoryTitleVisibility(boolean historyTitleVisibility) {
        HistoryTitleVisibility = historyTitleVisibility;
    }

    public static boolean isHistoryTitleVisible() {
        return HistoryTitleVisibility;
    }

    /**
     * Color of the divider in history of payment
     *
     * @return Color DividerColor
     */
    public static int getHistoryDividerColor() {
        return HistoryDividerColor;
    }

    /**
     * Set color of the divider in history of payment
     *
     * @param historyDividerColor color resource
     */
    public static void setHistoryDividerColor(int historyDividerColor) {
        HistoryDividerColor = historyDividerColor;
    }

    public static int getHistoryDetailDividerColor() {
        return HistoryDetailDividerColor;
    }

    public static void setHistoryDetailDividerColor(int historyDetailDividerColor) {
        HistoryDetailDividerColor = historyDetailDividerColor;
    }

    public static int getHistoryBackgroundItemColor() {
        return HistoryBackgroundItemColor;
    }

    public static void setHistoryBackgroundItemColor(int historyBackgroundItemColor) {
        HistoryBackgroundItemColor = historyBackgroundItemColor;
    }

    public static int getPaymentReceiverTextColor() {
        return PaymentReceiverTextColor;
    }

    public static void setPaymentReceiverTextColor(int paymentReceiverTextColor) {
        PaymentReceiverTextColor = paymentReceiverTextColor;
    }

    public static int getPaymentAmountTextColor() {
        return PaymentAmountTextColor;
    }

    public static void setPaymentAmountTextColor(int paymentAmountTextColor) {
        PaymentAmountTextColor = paymentAmountTextColor;
    }

    /**
     * @return background color of the payment info view
     */
    public static int getPaymentInfoBackgroundColor() {
        return PaymentInfoBackgroundColor;
    }

    public static void setPaymentInfoBackgroundColor(int paymentInfoBackgroundColor) {
        PaymentInfoBackgroundColor = paymentInfoBackgroundColor;
    }

    public static int getPaymentDescriptionTextColor() {
        return PaymentDescriptionTextColor;
    }

    public static void setPaymentDescriptionTextColor(int paymentDescriptionTextColor) {
        PaymentDescriptionTextColor = paymentDescriptionTextColor;
    }

    /**
     * Get integer resource of payment button
     */
    public static int getButtonBackgroundColorResource() {
        // By default this returns the drawable id R.drawable.red_bt_sel, not a colour.
        return PaymentButtonBackgroundColorStyle;
    }

    /**
     * Set button background color style
     */
    public static void setButtonBackgroundColorResource(int paymentButtonBackgroundColorStyle) {
        PaymentButtonBackgroundColorStyle = paymentButtonBackgroundColorStyle;
    }

    /**
     * Starts as R.drawable.orange_bt_sel and is set independently of the payment button drawable.
     */
    public static int getMasterpassButtonBackgroundColorResource() {
        return MasterpassButtonBackgroundColorStyle;
    }

    public static void setMasterpassButtonBackgroundColorResource(int masterpassButtonBackgroundColorStyle) {
        MasterpassButtonBackgroundColorStyle = masterpassButtonBackgroundColorStyle;
    }

    /**
     * Stays 0 until this setter pair is used, like the other card form style fields.
     */
    public static int getPaymentCardFormHintStyle() {
        return PaymentCardFormHintStyle;
    }

    public static void setPaymentCardFormHintStyle(int paymentCardFormHintStyle) {
        PaymentCardFormHintStyle = paymentCardFormHintStyle;
    }

    public static int getPaymentCardFormBackgroundColor() {
        return PaymentCardFormBackgroundColor;
    }

    public static void setPaymentCardFormBackgroundColor(int paymentCardFormBackgroundColor) {
        PaymentCardFormBackgroundColor = paymentCardFormBackgroundColor;
    }

    public static int getPaymentCardMaskedNumberTitleStyle() {
        return PaymentCardMaskedNumberTitleStyle;
    }

    public static void setPaymentCardMaskedNumberTitleStyle(int paymentCardMaskedNumberTitleStyle) {
        PaymentCardMaskedNumberTitleStyle = paymentCardMaskedNumberTitleStyle;
    }

    public static int getPaymentCardBrandTitleStyle() {
        return PaymentCardBrandTitleStyle;
    }

    public static void setPaymentCardBrandTitleStyle(int paymentCardBrandTitleStyle) {
        PaymentCardBrandTitleStyle = paymentCardBrandTitleStyle;
    }

    public static int getPaymentCardListBackgroundColor() {
        return PaymentCardListBackgroundColor;
    }

    public static void setPaymentCardListBackgroundColor(int paymentCardListBackgroundColor) {
        PaymentCardListBackgroundColor = paymentCardListBackgroundColor;
    }

    public static int getPaymentCardBackgroundItemColor() {
        return PaymentCardBackgroundItemColor;
    }

    public static void setPaymentCardBackgroundItemColor(int paymentCardBackgroundItemColor) {
        PaymentCardBackgroundItemColor = paymentCardBackgroundItemColor;
    }

    /**
     * A single edit text style value that starts at 0. This class has no per-field variants of it.
     */
    public static int getEditTextStyle() {
        return EditTextStyle;
    }

    public static void setEditTextStyle(int editTextStyle) {
        EditTextStyle = editTextStyle;
    }

    public static int getPaymentCardManagerBackgroundColor() {
        return PaymentCardManagerBackgroundColor;
    }

    public static void setPaymentCardManagerBackgroundColor(int paymentCardManagerBackgroundColor) {
        PaymentCardManagerBackgroundColor = paymentCardManagerBackgroundColor;
    }

    public static int getPaymentCardManagerBackgroundItemColor() {
        return PaymentCardManagerBackgroundItemColor;
    }

    public static void setPaymentCardManagerBackgroundItemColor(int paymentCardManagerBackgroundItemColor) {
        PaymentCardManagerBackgroundItemColor = paymentCardManagerBackgroundItemColor;
    }

    public static int getPaymentCardManagerBackgroundPressItemColor() {
        return PaymentCardManagerBackgroundPressItemColor;
    }

    public static void setPaymentCardManagerBackgroundPressItemColor(int paymentCardManagerBackgroundPressItemColor) {
        PaymentCardManagerBackgroundPressItemColor = paymentCardManagerBackgroundPressItemColor;
    }

    public static int getPaymentCardManagerItemTextStyle() {
        return PaymentCardManagerItemTextStyle;
    }

    public static void setPaymentCardManagerItemTextStyle(int paymentCardManagerItemTextStyle) {
        PaymentCardManagerItemTextStyle = paymentCardManagerItemTextStyle;
    }

    /**
     * Returns the accent colour until setPaymentCardManagerDefaultMarkColor replaces it.
     */
    public static int getPaymentCardManagerDefaultMarkColor() {
        return PaymentCardManagerDefaultMarkColor;
    }

    public static void setPaymentCardManagerDefaultMarkColor(int paymentCardManagerDefaultMarkColor) {
        PaymentCardManagerDefaultMarkColor = paymentCardManagerDefaultMarkColor;
    }

    /**
     * Favourite channel items have their own background, pressed colour and text style fields,
     * which start white, light gray and 0. They are independent of the ordinary channel item
     * fields.
     */
    public static int getFavoriteChannelBackgroundItemColor() {
        return FavoriteChannelBackgroundItemColor;
    }

    public static void setFavoriteChannelBackgroundItemColor(int favoriteChannelBackgroundItemColor) {
        FavoriteChannelBackgroundItemColor = favoriteChannelBackgroundItemColor;
    }

    public static int getFavoriteChannelBackgroundPressItemColor() {
        return FavoriteChannelBackgroundPressItemColor;
    }

    public static void setFavoriteChannelBackgroundPressItemColor(int favoriteChannelBackgroundPressItemColor) {
        FavoriteChannelBackgroundPressItemColor = favoriteChannelBackgroundPressItemColor;
    }

    /**
     * Returns 0 until setFavoriteChannelItemTextStyle runs.
     */
    public static int getFavoriteChannelItemTextStyle() {
        return FavoriteChannelItemTextStyle;
    }

    public static void setFavoriteChannelItemTextStyle(int favoriteChannelItemTextStyle) {
        FavoriteChannelItemTextStyle = favoriteChannelItemTextStyle;
    }

    /**
     * @return string merchant name
     */
    public static String getMerchantName() {
        // Returns the stored string, "" by default, with no trimming or validation.
        return Configuration.merchantName;
    }

    /**
     * Set this merchant name.
     *
     * @param merchantName Name.
     */
    public static void setMerchantName(String merchantName) {
        // Stores the reference unchanged. A null argument is kept and later returned by
        // getMerchantName.
        Configuration.merchantName = merchantName;
    }

    /**
     * @return url policy merchant.
     */
    public static String getMerchantPolicyUrl() {
        // Returns the stored string, "" by default.
        return Configuration.merchantPolicyUrl;
    }

    /**
     * Set merchant policy url
     *
     * @param merchantPolicyUrl policy url.
     */
    public static void setMerchantPolicyUrl(String merchantPolicyUrl) {
        // The string is not checked as a URL. Any value, null included, is stored.
        Configuration.merchantPolicyUrl = merchantPolicyUrl;
    }

}
