/*
 * Shows a document from a URL in a WebView and lets the user download it as a PDF through the
 * system DownloadManager. onCreate reads the intent extras, sets the title, configures the web
 * view and loads the document. The download button queues an authorised request that saves to the
 * public Downloads folder. While the screen is resumed, a receiver listens for finished downloads,
 * and a successful one brings up a dialog offering to open the file in a PDF viewer app.
 */
package com.garnonex.android.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.utils.Utils;

import java.util.HashMap;

import timber.log.Timber;

public class DocumentViewerActivity extends CustomActionBarActivity {

    @InjectView(R.id.webview)
    WebView mWebView;

    /**
     * These extra keys are shared by buildIntent and initVars, and they must match for the values
     * to arrive.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_ATTACHMENT = "attachment";
    private static final String KEY_DOCUMENT_NAME = "document_name";
    private static final String KEY_URL_IS_PDF = "url_is_pdf";
    private String mAttachmentLink;
    private String mDocumentName;

    private String mUrlView;

    private DownloadManager downloadManager;

    /**
     * Chooses how loadDocument loads mUrlView: through an embedded online viewer when true, or
     * directly with an auth header when false.
     */
    private boolean urlViewIsPDF;

    public static Intent buildIntent(Activity activity, String url, String attachment, String documentName, boolean isPdf) {
        Intent intent = new Intent(activity, DocumentViewerActivity.class);
        intent.putExtra(KEY_ATTACHMENT, attachment);
        intent.putExtra(KEY_DOCUMENT_NAME, documentName);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_URL_IS_PDF, isPdf);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        ButterKnife.inject(this);
        initVars();
        configureWebView();
        loadDocument();
    }

    private void initVars() {
        mAttachmentLink = getIntent().getStringExtra(KEY_ATTACHMENT);
        mDocumentName = getIntent().getStringExtra(KEY_DOCUMENT_NAME);
        mUrlView = getIntent().getStringExtra(KEY_URL);
        urlViewIsPDF = getIntent().getBooleanExtra(KEY_URL_IS_PDF, false);

        // Without a name, the part of the attachment link after its last slash is used, so a link
        // ending in files/inv42.pdf gives inv42.pdf. If the only slash is at index 0, or there is
        // no slash, the whole link is kept.
        if(TextUtils.isEmpty(mDocumentName)) {
            mDocumentName = mAttachmentLink.lastIndexOf("/") > 0 ? mAttachmentLink.substring(mAttachmentLink.lastIndexOf("/") + 1) : mAttachmentLink;
        }

        setCustomTitle(mDocumentName);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

    }

    private void configureWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Set WebViewClient to override URL load by defaults
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading keeps every followed link inside this web view instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only shows its description as a toast.
                Toast.makeText(DocumentViewerActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadDocument() {
        // With no URL nothing is loaded, but the download button still works from the attachment
        // link.
        if (!TextUtils.isEmpty(mUrlView)) {
            if (urlViewIsPDF) {
                // Wide view port is turned on only for the embedded viewer, because
                // configureWebView leaves it off for direct loads.
                mWebView.getSettings().setUseWideViewPort(true);
                // The session token is appended as a t query parameter to the document URL, which
                // is itself passed as the viewer's url parameter.
                mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + mUrlView + "?t=" + ParkingKong.getSessionToken());
            } else {
                // Direct loads start at 120 percent scale and send the session token in an
                // Authorization header.
                mWebView.setInitialScale(120);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", ParkingKong.getSessionToken());
                mWebView.loadUrl(mUrlView, headers);
            }
        }
    }

    @OnClick(R.id.layout_download)
    public void onClickDownload() {
        downloadPdf();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void downloadPdf() {
        Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
        // Downloads from the attachment link, not from mUrlView. The file is named from the app
        // name, a space, the document name and .pdf, so a name of inv42 gives the app name
        // followed by " inv42.pdf".
        Uri Download_Uri = Uri.parse(mAttachmentLink);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.addRequestHeader("Authorization", ParkingKong.getSessionToken());
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(mDocumentName + ".pdf");
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(getString(R.string.app_name));
        //Set the local destination for the downloaded file to the public Downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + " " + mDocumentName + ".pdf");

        // The completion notification is requested only on Honeycomb and later.
        if(Utils.isHoneycombAndAbove()) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        downloadManager.enqueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so a download that finishes
        // while the screen is paused gets no open prompt.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the finished download by the id from the broadcast. Only a successful
            // status passes its local URI on, and the cursor is closed after the check.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                Timber.d("status: " + status);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    final int columnFileName = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    onDownloadFileCompleted(c.getString(columnFileName));

                }
            }
            c.close();
        }
    };

    private void onDownloadFileCompleted(final String fileUri) {

        // Falls back to the full URI as the shown name if parsing throws, while a URI ending in
        // Download/doc.pdf shows doc.pdf in the dialog.
        String fileName = fileUri;
        try {
            fileName = Uri.parse(fileUri).getLastPathSegment();
        }  catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog appears only for a non-empty URI, and its click listener opens the file.
        if(!TextUtils.isEmpty(fileUri)) {
            Utils.showAlertDialogTwoButtons(this, getString(R.string.open_downloaded_file_dialog_message, fileName), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int
                        which) {
                    openFile(fileUri);
                }
            });
        }
    }

    private void openFile(final String fileUri) {
        Timber.d("fileUri: " + fileUri);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The PDF MIME type makes the system pick a PDF viewer, and when none is installed a toast
        // reports it instead of the screen crashing.
        install.setDataAndType(Uri.parse(fileUri), "application/pdf");

        try {
            startActivity(install);
        } catch(ActivityNotFoundException e) {
            Toast.makeText(this, "PDF Reader application is not installed in your device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The super call reaches the base class's empty override, so only the web view's state is
        // written to the bundle.
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        // Returns null, which the base class's onStart passes to the application tracker as the
        // screen name.
        return null;
    }

}
