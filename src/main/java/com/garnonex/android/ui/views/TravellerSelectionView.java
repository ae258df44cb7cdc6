/*
 * A labelled selection row with three ways to pick a value, chosen by whichever bindView overload
 * ran last: a list dialog of fixed strings, a call to an outside listener, or a dialog with a text
 * field. The list and text modes build an AlertDialog up front and keep the chosen string in
 * mSelection, which getSelection returns and setSelection overrides. onClick then shows the dialog
 * or calls the listener, depending on mode. mode starts at 0, which matches no case, so clicks do
 * nothing until a bindView runs.
 */
package com.garnonex.android.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class TravellerSelectionView extends LinearLayout {

    private static final int MODE_LIST = 1;
    private static final int MODE_LISTENER = 2;
    private static final int MODE_EDITTEXT = 3;

    public interface TravellerSelectionListener {
        void onSelectionClick();
    }


    @InjectView(R.id.iv_icon)            ImageView  mIvIcon;
    @InjectView(R.id.tv_label)           FontableTextView mTvLabel;
    @InjectView(R.id.tv_selection)       FontableTextView mTvSelection;

    private int mode;
    /**
     * Shared by the list and text modes, so only the latest of those binds' dialogs is kept. The
     * listener overload does not clear it.
     */
    private AlertDialog mDialogSelection;
    private String mSelection;

    private Context mContext;
    private TravellerSelectionListener mListener;

    public TravellerSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_traveller_selection, this);
        ButterKnife.inject(this, this);

    }

    public void bindView(@DrawableRes int iconDrawableResId, String label, final String[] selection) {
        this.mode = MODE_LIST;

        mIvIcon.setImageResource(iconDrawableResId);
        mTvLabel.setText(label);
        // With a null or empty array nothing is shown or built, so mSelection and mDialogSelection
        // keep their earlier values.
        if (selection != null && selection.length > 0) {
            // The first item is preselected, so {"A","B"} shows A before any click.
            mSelection = selection[0];
            mTvSelection.setText(mSelection);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(label);
            builder.setItems(selection, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped item in the same array passed to setItems.
                    mSelection = selection[which];
                    mTvSelection.setText(mSelection);
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            mDialogSelection = builder.create();
            // Styling the list with a grey divider 2 pixels high is best effort. Any exception
            // from it is caught and ignored, and the dialog is kept either way.
            try {
                ListView listView = mDialogSelection.getListView();
                listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.grey_light)));
                listView.setDividerHeight(2);
            } catch(Exception e) { }
        }

    }

    /**
     * Only stores the listener, so no dialog is built and mSelection is left as it is.
     */
    public void bindView(@DrawableRes int iconDrawableResId, String label,  TravellerSelectionListener listener) {
        this.mode = MODE_LISTENER;
        mIvIcon.setImageResource(iconDrawableResId);
        mTvLabel.setText(label);
        this.mListener = listener;
    }

    public void bindView(@DrawableRes int iconDrawableResId, String label) {
        this.mode = MODE_EDITTEXT;
        mIvIcon.setImageResource(iconDrawableResId);
        mTvLabel.setText(label);


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(label);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the dialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_edittext, null);
        final EditText et = (EditText) dialogView.findViewById(R.id.dialog_input);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done key commits the text like the accept button and also closes
                // the dialog, while other actions return false and get default handling. The null
                // check guards the field, which is assigned only after the dialog is created
                // below.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mDialogSelection != null) {
                        mSelection = et.getText().toString();
                        mTvSelection.setText(mSelection);
                        mDialogSelection.dismiss();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Accept copies the current text even when it is empty, so an empty entry sets
                // mSelection to an empty string, not null.
                mSelection = et.getText().toString();
                mTvSelection.setText(mSelection);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        mDialogSelection = builder.create();

    }

    /**
     * Sets the value getSelection returns and shows it.
     */
    public void setSelection(String text) {
        mSelection = text;
        mTvSelection.setText(text);
    }


    /**
     * null until a list with items is bound, text is confirmed or setSelection is called.
     */
    public String getSelection() {
        return mSelection;

    }
    @OnClick(R.id.layout_selection)
    public void onClick() {
        switch (mode) {
            case MODE_LIST :
            case MODE_EDITTEXT :
                // The same dialog object is reused on every click, so in text mode the field keeps
                // what was typed last time.
                if (mDialogSelection != null) {
                    mDialogSelection.dismiss();
                    mDialogSelection.show();
                }
                break;

            case MODE_LISTENER:
                // Only in this mode does a click hand control to outside code, and a null listener
                // makes the click do nothing.
                if (mListener != null) {
                    mListener.onSelectionClick();
                }
                break;
        }
    }



}
