/*
 * Shows a short menu of help options and acts on the one tapped. onCreate builds the option list
 * in display order, hands it to a HelpOptionsAdapter and registers the activity as the list's
 * click listener. onItemClick reads the tapped HelpOptionType back from the list and sends an
 * email, opens the FAQ page or starts SettingsActivity.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.HelpOptionsAdapter;
import com.garnonex.android.model.enums.HelpOptionType;
import com.garnonex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HelpOptionsActivity extends CustomActionBarActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.listView)
    ListView mListView;

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    /* Life cycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_options);

        //Views
        ButterKnife.inject(this);

        //Options to show
        List<HelpOptionType> helpOptionTypes = new ArrayList<>();
        helpOptionTypes.add(HelpOptionType.SUGERENCIA);
        helpOptionTypes.add(HelpOptionType.FAQ);

        // Check if user its logged
        // Remove configuration option if user no have session
        if (!Utils.isLogout(this)) {
            helpOptionTypes.add(HelpOptionType.CONFIGURACION);
        }

        HelpOptionsAdapter helpOptionsAdapter = new HelpOptionsAdapter(this, helpOptionTypes);
        mListView.setAdapter(helpOptionsAdapter);

        //Listener
        mListView.setOnItemClickListener(this);
    }

    @Override
    public String getScreenName() {
        return "MENU_HELP";
    }

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    /* Listeners */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Assumes the adapter's items are the HelpOptionType values it was given.
        HelpOptionType helpOptionType = (HelpOptionType) parent.getItemAtPosition(position);

        // There is no default branch. Only the three values added in onCreate can appear in the
        // list.
        switch (helpOptionType) {
            case SUGERENCIA:
                Utils.sendEmail(this, R.string.sugenrecia_subject);
                break;
            case FAQ:
                String urlFAQ = "http://www.parkingservice.example/es/preguntas-frecuentes";
                Utils.openUrl(this, urlFAQ);
                break;
            case CONFIGURACION:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);

                break;
        }
    }
}
