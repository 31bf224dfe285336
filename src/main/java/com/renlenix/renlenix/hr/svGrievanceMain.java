/*
 * Shows six grievance categories on the option template's buttons and, when one is tapped, opens
 * svMessageActivity with the chosen category in the "Grievance" extra. onCreate labels buttons 1
 * to 6 through setButtonText, and onStockMainClick maps each button's view id back to its category
 * string.
 */
package com.renlenix.renlenix.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.svActivity.svOptionTemplate;

public class svGrievanceMain extends svOptionTemplate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button numbers 1 to 6 line up with the ids btn_option_template_1 to
        // btn_option_template_6 handled in onStockMainClick, so relabelling a button here means
        // changing the matching case as well.
        setButtonText(1, "Supervisory Issue",true);
        setButtonText(2, "Integrity Issue",true);
        setButtonText(3, "Equity related issue",true);
        setButtonText(4, "Disciplinary Issue",true);
        setButtonText(5, "Salary Related Issue",true);
        setButtonText(6, "Incentive Related Issue",true);
    }

    @Override
    public void onSaveInstanceState(
            Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onStockMainClick(View v) {

        super.onAttachedToWindow();
        int id = v.getId();
        // One intent is built per click, but only a matching case fills the extra and starts it,
        // so a view id outside the six cases starts nothing.
        Intent intentMessage=new Intent(this,svMessageActivity.class);

        switch (id) {

            case R.id.btn_option_template_1:
                intentMessage.putExtra("Grievance", "Supervisory Issue");
                startActivity(intentMessage);
                break;
            case R.id.btn_option_template_2:

                intentMessage.putExtra("Grievance", "Integrity Issue");
                startActivity(intentMessage);
                break;
            case R.id.btn_option_template_3:
                intentMessage.putExtra("Grievance", "Equity related Issue");
                startActivity(intentMessage);
                break;
            case R.id.btn_option_template_4:
                intentMessage.putExtra("Grievance", "Disciplinary Issue");
                startActivity(intentMessage);
                break;
            case R.id.btn_option_template_5:
                intentMessage.putExtra("Grievance", "Salary Related Issue");
                startActivity(intentMessage);
                break;
            case R.id.btn_option_template_6:
                intentMessage.putExtra("Grievance", "Incentive Related Issue");
                startActivity(intentMessage);
                break;


        }

    }

}
