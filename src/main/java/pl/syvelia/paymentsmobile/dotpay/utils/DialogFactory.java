package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.AdditionalInfoAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.RelatedOperationAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.AdditionalInfoInflater;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.RelatedOperationInflater;
import pl.syvelia.paymentsmobile.dotpay.fragment.CalendarFragmentDialog;
import pl.syvelia.paymentsmobile.dotpay.listener.OnReadCvvValue;
import pl.syvelia.paymentsmobile.dotpay.model.Date;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.view.PaymentDetailsView;

/**
 * Class for creating dialogs
 *
 */
public final class DialogFactory {

    /**
     * Create DialogFragment with DatePicker
     *
     * @param targetFragment  target fragment to retrieve informations from (inserted year, month, day in DatePicker)
     * @param fragmentManager fragment manager needed for showing fragment
     * @param date            date model needed for initialize fragment with month, year from model
     */
    public static void createCalendarDialog(Fragment targetFragment, FragmentManager fragmentManager, Date date) {

        CalendarFragmentDialog fragmentDialog = CalendarFragmentDialog.newInstance(date);
        // The target fragment is where the dialog returns the picked year, month and day; the
        // request code is 0.
        fragmentDialog.setTargetFragment(targetFragment, 0);
        // Shown with an empty tag.
        fragmentDialog.show(fragmentManager, "");
    }

    /**
     * Creates a dialog with a message, a positive and a negative button.
     *
     * @param context  context displaying a dialog.
     * @param message  message displayed in the dialog.
     * @param okAction method called after pushing OK button.
     * @return created dialog.
     */
    public static Dialog createSimpleOkNoErrorDialog(final Context context, final String message, final DialogInterface.OnClickListener okAction) {

        // The negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dpsdk_positive_dialog_answer, okAction)
                .setNegativeButton(R.string.dpsdk_negative_dialog_answer, null);

        return builder.create();
    }

    /**
     * Shows a dialog asking for the CVV code of a card
     *
     * @param context        activity displaying the dialog
     * @param maskNumber     masked card number shown in the dialog
     * @param onReadCvvValue listener receiving the entered CVV after clicking OK button
     */
    public static void createCustomCVVDialog(final Activity context, String maskNumber, final OnReadCvvValue onReadCvvValue) {
        // A plain Dialog with a custom layout, so the title bar is removed by hand.
        final Dialog alertDialog = new Dialog(context);
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dpsdk_cvv_dialog);

        TextView maskNum = (TextView) alertDialog.findViewById(R.id.maskNumDialog);
        Button button = (Button) alertDialog.findViewById(R.id.dialogButtonOK);
        // Button background and text colour come from Configuration, matching the other SDK
        // buttons.
        setCvvDialogStyle(context, button);
        final EditText editText = (EditText) alertDialog.findViewById(R.id.credit_card_security_codeEv);
        maskNum.setText(maskNumber);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss the dialog here. The listener gets the activity, the field
                // and the dialog, and decides when to close it.
                onReadCvvValue.getCvv(context, editText, alertDialog);
            }
        });
        // Only sets the soft input mode, so it has to run before show for the keyboard to open
        // with the dialog.
        KeyboardHelper.showSoftKeyboardOnDialog(context, alertDialog);
        alertDialog.show();
    }


    private static void setCvvDialogStyle(Activity context, Button button) {
        ResourcesHelper.setButtonStyle(button, Configuration.getButtonBackgroundColorResource());
        button.setTextColor(ResourcesHelper.getColor(context, Configuration.getButtonTitleTextColor()));
    }

    /**
     * Creates a dialog with a message, a positive and a negative button.
     *
     * @param context  context displaying a dialog.
     * @param message  message displayed in the dialog.
     * @param okAction method called after pushing OK button. Second button is CANCEL, after pushing it dialog will be dismissed, nothing else.
     * @return created dialog.
     */
    public static Dialog createSimpleOkErrorDialog(final Context context, final String message, final DialogInterface.OnClickListener okAction) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.dpsdk_negative_dialog_answer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog and does nothing else.
                        dialog.dismiss();

                    }
                })
                .setPositiveButton(R.string.dpsdk_positive_dialog_answer, okAction);

        return builder.create();
    }


    /**
     * Creates a dialog showing details of a history payment
     *
     * @param context       context displaying a dialog
     * @param paymentResult payment whose details are shown
     * @return Dialog with simple OK button
     */
    public static Dialog createHistoryDetailDialog(Context context, PaymentResult paymentResult) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.dpsdk_ok_button, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog supplies one. The layout root must be a
        // ScrollView holding the container and PaymentDetailsView ids, or these casts fail.
        ScrollView view = (ScrollView) inflater.inflate(R.layout.dpsdk_details_dialog, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.additionalInfoContainerDialogLl);

        PaymentDetailsView paymentDetailsView = (PaymentDetailsView) container.findViewById(R.id.paymentDetailsView);
        populatePaymentDetail(paymentResult, paymentDetailsView);

        RelatedOperationAdapter relatedOperationAdapter = new RelatedOperationAdapter(new RelatedOperationInflater(context), context);
        AdditionalInfoAdapter additionalInfoAdapter = new AdditionalInfoAdapter(new AdditionalInfoInflater(context), context);
        // Related operations and additional info sections are added into the same container as the
        // details view.
        PaymentResultSectionHelper.populateSections(paymentResult, container, relatedOperationAdapter, additionalInfoAdapter);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Initialize payment details view but don't shows it, shows just only dialog with that view
     *
     * @param paymentResult    model which stores information about the latest history transaction
     * @param paymentDetailsEv view for inserting data in it
     */
    private static void populatePaymentDetail(PaymentResult paymentResult, PaymentDetailsView paymentDetailsEv) {

        paymentDetailsEv.setPaymentResult(paymentResult);
    }

    /**
     * Snackbar.make searches up from view for a suitable parent, so view must be attached.
     */
    public static void createSimpleSnackBarInfo(View view, String message) {
        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void createSimpleSnackBarInfoWithCallback(View view, String message, Snackbar.Callback callback) {
        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_LONG);
        // The callback reports when the snackbar is shown and when it is dismissed.
        snackbar.setCallback(callback);
        snackbar.show();
    }

    public static void createSnackBarWithAction(View view, String message, String action, View.OnClickListener onClickListener) {
        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_LONG)
                .setAction(action, onClickListener);
        snackbar.show();
    }
}
