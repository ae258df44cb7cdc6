/*
 * Shows the license plates screen: after the layout is inflated and the view bound, the plate view
 * is set up with its selection prompt and this activity's fragment manager.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MatriculasView;

public class MatriculasActivity extends CustomActionBarActivity {

    @InjectView(R.id.matriculasView)
    MatriculasView matriculasView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matriculas);

        ButterKnife.inject(this);

        initViews();
    }

    private void initViews() {
        // Must run after ButterKnife.inject, since matriculasView is null before binding.
        matriculasView.init(R.string.matriculas_selecciona, false, getSupportFragmentManager());
    }

    @Override
    public String getScreenName() {
        return "LICENSE_PLATES";
    }
}
