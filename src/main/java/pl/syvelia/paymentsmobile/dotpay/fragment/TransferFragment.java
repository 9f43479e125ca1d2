/*
 * Shows the payment instruction for the channel last chosen by the user, lets the user act on it,
 * and then asks for the transaction status. When the view is created it reads the shared
 * PaymentModel from the SDK data manager and takes the first instruction resource and the first
 * instruction. The resource MIME type sets the action: dial a number, download a PDF, or make the
 * channel header post a GoToBankSiteEvent. The instruction's params are inflated into mainHolderLl
 * through a ParamsAdapter. The control button restarts a status loader, and when data arrives it
 * is stored in the data manager and the screen is replaced by PaymentResultActivity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.ParamsAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.ParamsInflater;
import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.events.GoToBankSiteEvent;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.TransactionStatusLoader;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Instruction;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Operation;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Payment_instruction;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.Clipboard;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class TransferFragment extends Fragment {
    /**
     * Request code passed to requestPermissions when storage permission is missing at the moment a
     * PDF download is tapped.
     */
    private static final int PERMISSIONS_REQ_CODE = 111;

    LinearLayout channelHolder;
    ImageView channelImage;
    TextView iconTv;
    LinearLayout mainHolderLl;
    /**
     * Assigned in populateParamsView before initChannelHolder reads the last selected channel from
     * it.
     */
    PaymentModel paymentModel;
    Button ctrlButton, transactionPaymentBtn;
    TextView infoPaymentText;
    /**
     * Passed to every ParamsInflater; choosing a param's clipboard icon copies its value and shows
     * a confirming toast.
     */
    OnClipboardListener onClipboardListener = new OnClipboardListener() {
        @Override
        public void onSelectClipboardIcon(String input) {
            copyUserInput(input);
        }
    };


    /**
     * Callbacks for loader id 0, which getTransactionStatus restarts on each press of the control
     * button.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>> transactionStatusCallback =
            new LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>>() {

                @Override
                public Loader<AsyncResult<PaymentResult, Exception>> onCreateLoader(int arg0, Bundle arg1) {
                    // Reads the model from the data manager each time a loader is created, so the
                    // token and number come from the instruction that is current at that moment.
                    PaymentModel paymentModel = ((AppSDK.getInstance()).getDataManager()).getPaymentModel();
                    PaymentInstructionResult paymentInstructionResult = paymentModel.getPaymentInstructionResult();
                    Payment_instruction payment_instruction = paymentInstructionResult.getPaymentInstruction();
                    Operation operation = payment_instruction.getOperation();
                    return new TransactionStatusLoader(getActivity(),
                            paymentModel.getRecipientId(),
                            operation.getToken(),
                            operation.getNumber(),
                            paymentModel.getLanguage());
                }

                @Override
                public void onLoadFinished(Loader<AsyncResult<PaymentResult, Exception>> loader, final AsyncResult<PaymentResult, Exception> result) {
                    // A failed load resets the loader and leaves the user on this screen; pressing
                    // the control button again calls restartLoader for a new attempt.
                    if (result.getException() != null) {
                        loader.reset();
                    }
                    if (result.getData() != null) {
                        final PaymentResult paymentResult = result.getData();
                        // The result is passed through a Handler message, so storing it and
                        // leaving the screen run as a separate message on this thread's looper
                        // instead of inside onLoadFinished itself.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message mesg) {
                                ((AppSDK.getInstance()).getDataManager()).setPaymentResult(paymentResult);
                                handleFinalStatus();
                            }
                        };
                        handler.sendEmptyMessage(1);
                    } else {
                        loader.reset();
                    }
                }

                @Override
                public void onLoaderReset(Loader<AsyncResult<PaymentResult, Exception>> loader) {
                }

            };


    public static TransferFragment newInstance() {
        TransferFragment transferFragment = new TransferFragment();
        return transferFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_e_transfer_view, null);
        // Order matters: initView must bind every view before setStyle, the listeners and
        // populateParamsView touch them.
        initView(root);
        setStyle();
        setButtonListener(ctrlButton);
        populateParamsView();
        return root;
    }

    private void initView(ViewGroup root) {
        channelHolder = (LinearLayout) root.findViewById(R.id.channelHolder);
        mainHolderLl = (LinearLayout) root.findViewById(R.id.mainHolderLl);
        infoPaymentText = (TextView) root.findViewById(R.id.infoPaymentText);
        transactionPaymentBtn = (Button) root.findViewById(R.id.transactionPaymentBtn);
        channelImage = (ImageView) root.findViewById(R.id.imageIcon);
        iconTv = (TextView) root.findViewById(R.id.brandNameTv);
        View view = root.findViewById(R.id.dpsdk_navigation_button);
        // The control button sits inside the included navigation view, so it is looked up from
        // that view.
        ctrlButton = (Button) view.findViewById(R.id.ctrlButton);
    }

    private void setStyle() {
        // Both buttons get the same text color and background, both taken from Configuration.
        transactionPaymentBtn.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ctrlButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(transactionPaymentBtn, Configuration.getButtonBackgroundColorResource());
        ResourcesHelper.setButtonStyle(ctrlButton, Configuration.getButtonBackgroundColorResource());
    }

    private void populateParamsView() {
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        PaymentInstructionResult paymentInstructionResult = paymentModel.getPaymentInstructionResult();
        Payment_instruction paymentInstruction = paymentInstructionResult.getPaymentInstruction();
        // Only the first resource is used; an empty resource list throws IndexOutOfBoundsException
        // here.
        InstructionResource instructionResource = paymentInstruction.getInstructionResources().get(0);
        List<Instruction> instructionList = paymentInstruction.getInstruction();
        // The parsed MIME type alone decides which layout determineTransactionVieType builds.
        MimeType mimeType = instructionResource.parseMimeType();
        determineTransactionVieType(instructionResource, mimeType, instructionList);
        initChannelHolder();
    }

    private void initChannelHolder() {
        String url = paymentModel.getLastSelectedChannel().getLogo();
        String channelName = paymentModel.getLastSelectedChannel().getName();
        // Picasso loads the channel logo from its URL asynchronously into channelImage.
        Picasso.with(getActivity()).load(url).into(channelImage);
        iconTv.setText(channelName);
    }

    private void determineTransactionVieType(final InstructionResource instructionResource, final MimeType mimeType, List<Instruction> instructionList) {
        // Only PDF, HTML and TEL are handled; for any other MimeType value the button, the info
        // text and mainHolderLl are left untouched, and a null value makes the switch throw
        // NullPointerException.
        switch (mimeType) {
            case APPLICATION_PDF:
                initPdfTypeView(instructionResource);
                initPaymentParamView(instructionList, false);
                break;
            case TEXT_HTML:
                initTextHtmlTypeView();
                // Clipboard icons are enabled only for HTML, the one case with no action button,
                // so the user copies the transfer details by hand.
                initPaymentParamView(instructionList, true);
                break;
            case TEL:
                initTelTypeView(instructionResource);
                initPaymentParamView(instructionList, false);
                break;
        }
    }

    private void initPaymentParamView(List<Instruction> instructionList, boolean isClipBoardActivated) {
        // Only the first instruction is shown: its text fills infoPaymentText and its params fill
        // mainHolderLl.
        Instruction instruction = instructionList.get(0);
        infoPaymentText.setText(instruction.getText());
        ParamsAdapter paramsAdapter = new ParamsAdapter(new ParamsInflater(getActivity(), onClipboardListener, isClipBoardActivated), getActivity());
        populateInstructionSection(instruction, mainHolderLl, paramsAdapter);
    }

    private void initTelTypeView(InstructionResource instruction_resource) {
        // For TEL the action button opens the dialer, and the channel header is shown with no
        // click handler.
        initTelTransactionBtn(R.string.dpsdk_call_btn_info);
        makeCall(instruction_resource, transactionPaymentBtn);
        ViewHelper.setVisible(channelHolder, true);
    }

    private void initTextHtmlTypeView() {
        initTextHtmlTransactionBtn();
        // For HTML the channel header becomes the action and posts GoToBankSiteEvent on the
        // default EventBus when tapped.
        setChannelHolderListener(channelHolder);
    }

    private void initPdfTypeView(InstructionResource instruction_resource) {
        // The listener and the label both act only on transactionPaymentBtn, so their order has no
        // effect.
        downloadPDF(instruction_resource, transactionPaymentBtn);
        initPdfTransactionBtn();
        ViewHelper.setVisible(channelHolder, true);
    }

    /**
     * The parameter is a string resource id and is used as the button label.
     */
    private void initTelTransactionBtn(int dpsdk_call_btn_info) {
        transactionPaymentBtn.setText(dpsdk_call_btn_info);
        transactionPaymentBtn.setVisibility(View.VISIBLE);
    }

    private void initTextHtmlTransactionBtn() {
        transactionPaymentBtn.setVisibility(View.GONE);
        channelHolder.setVisibility(View.VISIBLE);
    }

    private void initPdfTransactionBtn() {
        transactionPaymentBtn.setText(R.string.dpsdk_download_btn_info);
        transactionPaymentBtn.setVisibility(View.VISIBLE);
    }

    private void copyUserInput(String input) {
        // Uses the legacy android.text.ClipboardManager, cast from the clipboard system service
        // and wrapped in Clipboard.
        Clipboard clipboard = new Clipboard((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE));
        clipboard.save(input);
        informUser(input);
    }

    private void informUser(String input) {
        // The string resource is a format pattern that receives the copied value, e.g. the account
        // number the user just copied.
        String message = String.format(getContext().getString(R.string.dpsdk_InputSavedInClipboard), input);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private static void populateInstructionSection(Instruction instruction, LinearLayout view, ParamsAdapter adapter) {
        // Each param is first added to the adapter, and then a row is built for each position with
        // no recycled view and appended in adapter order; calling this twice would add every row
        // twice.
        for (Param param : instruction.getParams()) {
            adapter.add(param);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            view.addView(adapter.getView(i, null, null));
        }
    }

    private void makeCall(final InstructionResource instruction_resource, Button ctrlBtn) {
        ctrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resource URL is parsed unchanged into the dial Uri, so it must already carry
                // a scheme such as tel:. ACTION_DIAL only prefills the dialer and places no call.
                String phoneNumber = instruction_resource.getUrl();
                Uri number = Uri.parse(phoneNumber);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });
    }

    private void downloadPDF(final InstructionResource instructionResource, Button ctrlBtn) {
        ctrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist from API 23 on; below that the manifest grants them
                // and the download starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    final int hasReadExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    final int hasWriteExtStoragePermission = (getActivity()).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // If either the read or the write permission is not granted, the tap ends with
                    // a permission request and no download starts.
                    if ((hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) || (hasWriteExtStoragePermission != PackageManager.PERMISSION_GRANTED)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQ_CODE);
                    } else {
                        writeFileToExternalStorage(instructionResource);
                    }
                } else {
                    writeFileToExternalStorage(instructionResource);
                }

            }
        });
    }

    private void writeFileToExternalStorage(InstructionResource instructionResource) {

        // The toast announces the start only; progress and completion appear in the system
        // notification set below.
        Toast.makeText(getActivity(), getActivity().getString(R.string.dpsdk_file_downloading_info), Toast.LENGTH_LONG).show();

        // DownloadManager performs the transfer in a system service; the enqueue id it returns is
        // not kept, so this fragment never tracks the download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(instructionResource.getUrl()));
        // Lets the media scanner index the saved file, and keeps the notification visible after
        // the download completes.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download is saved under a time-stamped ".pdf" name in the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "file_" + System.currentTimeMillis() + ".pdf");
        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    private void setChannelHolderListener(LinearLayout linearLayout) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoToBankSiteEvent());
            }
        });
    }


    private void setButtonListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTransactionStatus();
            }
        });
    }

    /**
     * Uses the activity's loader manager, so id 0 belongs to the activity; restartLoader drops any
     * running load with that id and starts a new status query.
     */
    private void getTransactionStatus() {
        getActivity().getSupportLoaderManager().restartLoader(0, null, transactionStatusCallback);
    }

    private void handleFinalStatus() {
        startPaymentResultActivity();
    }

    private void startPaymentResultActivity() {
        // finish only schedules the activity's destruction, so getActivity still returns it for
        // building the intent and for the RIGHT_LEFT transition that follows.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), PaymentResultActivity.class);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }


}
