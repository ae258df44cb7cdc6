/*
 * Binds DocumentViewerActivity's web view and makes the download layout call onClickDownload.
 * reset clears only the web view, because the download layout is never stored in a field.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class DocumentViewerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DocumentViewerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = (WebView) view;
        // The download area is looked up only to attach its click listener.
        view = finder.findRequiredView(source, R.id.layout_download, "method 'onClickDownload'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0) {
                target.onClickDownload();
            }
        });
    }

    public static void reset(DocumentViewerActivity target) {
        target.mWebView = null;
    }
}
