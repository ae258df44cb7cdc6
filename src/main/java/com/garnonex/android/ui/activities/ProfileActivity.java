/*
 * Hosts ProfileDialogFragment inside profile_frame with this activity as its listener; when the
 * fragment reports an edit, its result code becomes this activity's result and the activity
 * closes.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.garnonex.android.R;
import com.garnonex.android.ui.dialogfragments.ProfileDialogFragment;

public class ProfileActivity extends CustomActionBarActivity implements ProfileDialogFragment.ProfileListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        configureViews();
    }

    private void configureViews() {
        ProfileDialogFragment profileFragment = ProfileDialogFragment.newInstance(this);
        // commitAllowingStateLoss commits even after state has been saved, at the cost of losing
        // the transaction if the state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_frame, profileFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onProfileEdited(int result) {
        setResult(result, new Intent());
        finish();
    }

    @Override
    public String getScreenName() {
        return "PERSONAL_INFO";
    }
}
