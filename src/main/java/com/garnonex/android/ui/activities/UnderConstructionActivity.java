/*
 * Shows a static layout whose only behaviour beyond display is reporting its screen name.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;

import com.garnonex.android.R;

public class UnderConstructionActivity extends CustomActionBarActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_under_construction);

  }

  @Override public String getScreenName() {
    return "UNDER_CONSTRUCTION";
  }
}
