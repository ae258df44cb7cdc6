/*
 * Shows the profile menu: an optional savings message with a matching face icon above a list of
 * profile options, each of which opens its own screen. The message is built from string resources,
 * with parts made bold or coloured through the nested span helper. Only the personal data option
 * is started for a result, so onActivityResult can close this screen and pass that result back to
 * its caller.
 */
package com.garnonex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.model.adapters.ProfileOptionsAdapter;
import com.garnonex.android.model.enums.ProfileOptionType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.ui.views.fontables.TypefaceHelper;
import com.garnonex.android.utils.CustomTypefaceSpan;

import org.holoeverywhere.Typefaces;

public class ProfileOptionsActivity extends CustomActionBarActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.listView)
    ListView mListView;
    @InjectView(R.id.ivFace)
    ImageView mIvFace;
    @InjectView(R.id.tvMessage)
    FontableTextView mTvMessage;
    private String saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_options);
        // Views must be injected after setContentView, since they are looked up in the inflated
        // layout, and before configureViews, which uses them.
        ButterKnife.inject(this);
        configureViews();
    }

    private void configureViews() {
        // With no saving value the message and face keep what the layout gives them, and only the
        // list is set up.
        if (saving != null) {
            final SpannableString ss;
            // A saving of exactly "0" picks the depressed text and face; any other value shows the
            // amount through getSavingsSpan with the happy face.
            if (saving.equals("0")) {
                ss = new SpannableString(getString(R.string.profile_depressed));
            } else {
                ss = getSavingsSpan();
            }
            // TextUtils.concat keeps the spans of each part: the message, one space, then the bold
            // brand text.
            mTvMessage.setText(TextUtils.concat(ss, " ", getAparcaAndGoSpan()));
            mIvFace.setImageResource(saving.equals("0") ? R.drawable.ic_face_depressed : R.drawable.ic_face_happy);
        }
        mListView.setAdapter(new ProfileOptionsAdapter(this));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Items are ProfileOptionType values; a value not listed below does nothing.
        final ProfileOptionType item = (ProfileOptionType) parent.getItemAtPosition(position);
        switch (item) {
            case DATOS:
                Intent i = new Intent(this, ProfileActivity.class);
                // Started for a result under RESULT_PROFILE so onActivityResult can match the
                // reply; the other options are started without a result.
                startActivityForResult(i, Constants.RESULT_PROFILE);
                break;
            case TARJETAS:
                startActivity(new Intent(this, CardsActivity.class));
                break;
            case FACTURA:
                startActivity(new Intent(this, BillingActivity.class));
                break;
            case RECIBOS:
                startActivity(new Intent(this, HistorialActivity.class));
                break;
            case CUSTOMER_INVOICES:
                startActivity(new Intent(this, CustomerInvoicesActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1011 from the profile screen closes this screen too and passes the result on
        if (requestCode == Constants.RESULT_PROFILE && resultCode == Constants.RESULT_USER_NOT_VALIDATED) {
            // The result code is forwarded with an empty Intent, so the caller receives no extras.
            setResult(resultCode, new Intent());
            finish();
        }
    }

    /**
     * SpannableString whose setters return the same instance, so several spans can be chained on
     * one string.
     */
    private class MySpannableString extends SpannableString {

        public MySpannableString(CharSequence text) {
            super(text);
        }

        public MySpannableString setForegroundColorSpan(int start, int end, int color) {
            // SPAN_EXCLUSIVE_INCLUSIVE: text inserted at the start of the range stays outside the
            // span, text inserted at its end takes it.
            setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return this;
        }

        public MySpannableString setBoldTypefaceSpan(int start, int end, Context context) {
            final CustomTypefaceSpan span = new CustomTypefaceSpan(TypefaceHelper.getFont(Typefaces.FONT_BOLD, context));
            setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return this;
        }
    }

    private SpannableString getSavingsSpan() {
        final String preciseSaving = getString(R.string.profile_happy, saving);
        final String euro = getString(R.string.euro);
        // Bolds from the space before the euro text up to one character past the start of the euro
        // text. Example: with the euro text at index 9 and the nearest space before it at 6,
        // characters 6 to 9 are bold. The formatted text must contain the euro text with a space
        // before it; otherwise an index of -1 reaches setSpan, which rejects it.
        final int euroIndex = preciseSaving.indexOf(euro);
        final int spaceIndex = preciseSaving.lastIndexOf(" ", euroIndex);
        final MySpannableString ss = new MySpannableString(preciseSaving);
        ss.setBoldTypefaceSpan(spaceIndex, euroIndex + 1, this);
        return ss;
    }

    private SpannableString getAparcaAndGoSpan() {
        final String aparcaAndGo = getString(R.string.profile_garnonex);
        final MySpannableString ss = new MySpannableString(aparcaAndGo);
        ss.setBoldTypefaceSpan(0, aparcaAndGo.length(), this);
        // The whole string is bold and its first seven characters also take the default black
        // colour, so the string needs at least seven characters or setSpan rejects the range.
        ss.setForegroundColorSpan(0, 7, getResources().getColor(R.color.default_black_text_color));
        return ss;
    }

    @Override
    public String getScreenName() {
        return "MENU_PROFILE";
    }
}
