/*
 * Claims menu screen built on the image option template. onCreate labels nine option slots, each
 * with text, a boolean and an icon. onStockMainClick turns taps on slots 1, 2, 4 and 5 into
 * launches of the same svClaimTravelAdd screen. Those four launches share the title, Fixed flag,
 * UpdateColumns and Selector extras and differ only in the comma-separated Columnvalues labels.
 * Slots 7 and 8 get text but have no case in the switch, so tapping them starts nothing from here.
 */
package com.renlenix.renlenix.finance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.finance.claims.svClaimTravelAdd;
import com.renlenix.renlenix.menus.svOptionTemplateImage;

public class svClaimsMenu extends svOptionTemplateImage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slots 3, 6 and 9 get empty text and false, and all nine still get an icon. The switch
        // below handles btn_option_template_1, 2, 4 and 5, the same numbers that get text and true
        // here, so a slot that is switched on also needs a case there to do anything.
        setButtonText(1, "Local", true,  R.drawable.local);
        setButtonText(2, "Outstation", true,  R.drawable.outstation);
        setButtonText(3, "", false,  R.drawable.attendancereport);
        setButtonText(4, "Meeting", true,  R.drawable.party);
        setButtonText(5, "Party", true,  R.drawable.settings);
        setButtonText(6, "", false,  R.drawable.one);
        setButtonText(7, "Miscellaneous", true,  R.drawable.view2);
        setButtonText(8, "Status", true,  R.drawable.analysis);
        setButtonText(9, "", false,  R.drawable.analysis);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Chooses the screen to open from the id of the tapped view. Ids with no case, including slots
     * 7 and 8, fall through the switch and no activity starts.
     */
    public void onStockMainClick(View v) {

        super.onAttachedToWindow();
        Intent lIntent;

        int id= v.getId();
        String lEmpcode,lEmpType;
        SharedPreferences sharedPrefs = getSharedPreferences("com.renlenix.renlenix.app", Context.MODE_PRIVATE);
        if(sharedPrefs!=null)
        {
            lEmpcode =sharedPrefs.getString("code", "error");
            lEmpType =sharedPrefs.getString("type", "error");
        }
        switch (id)
        {
            case R.id.btn_option_template_1:
                // Each case builds a fresh intent for svClaimTravelAdd with the same title, Fixed,
                // UpdateColumns and Selector extras. A new claim type therefore needs its own case
                // with its own label list.
                lIntent=new Intent(svClaimsMenu.this, svClaimTravelAdd.class);
                lIntent.putExtra("Title","Add Claims");
                lIntent.putExtra("Fixed",true);
                // The label count changes per case: 9 here, 8 for Outstation and Meeting, and 9
                // for Party. UpdateColumns stays the same nineteen names in every case.
                lIntent.putExtra("Columnvalues","Claim Date ,From,To,KM,Rate,Total,Misc,Total,Remarks");
                lIntent.putExtra("UpdateColumns", "claimid,date,uin,name,type,from,to,km,rate,total,outtransport,outhotel,outda,outlocalconveyance,misc,total,remarks,status,modifiedtime");
                lIntent.putExtra("Selector","Emp ID ");
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_2:
                lIntent=new Intent(svClaimsMenu.this, svClaimTravelAdd.class);
                lIntent.putExtra("Title","Add Claims");
                lIntent.putExtra("Fixed",true);
                lIntent.putExtra("Columnvalues","Claim Date ,Transport,Hotel,DA,Local COnveyance,Misc,Total,Remarks");
                lIntent.putExtra("UpdateColumns", "claimid,date,uin,name,type,from,to,km,rate,total,outtransport,outhotel,outda,outlocalconveyance,misc,total,remarks,status,modifiedtime");
                lIntent.putExtra("Selector","Emp ID ");
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_4:
                lIntent=new Intent(svClaimsMenu.this, svClaimTravelAdd.class);
                lIntent.putExtra("Title","Add Claims");
                lIntent.putExtra("Fixed",true);
                lIntent.putExtra("Columnvalues","Claim Date ,Purpose,Food,Beverages,Count,Misc,Total,Remarks");
                lIntent.putExtra("UpdateColumns", "claimid,date,uin,name,type,from,to,km,rate,total,outtransport,outhotel,outda,outlocalconveyance,misc,total,remarks,status,modifiedtime");
                lIntent.putExtra("Selector","Emp ID ");
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_5:
                lIntent=new Intent(svClaimsMenu.this, svClaimTravelAdd.class);
                lIntent.putExtra("Title","Add Claims");
                lIntent.putExtra("Fixed",true);
                lIntent.putExtra("Columnvalues","Claim Date ,Occasion,Location,Food,Beverages,Count,Misc,Total,Remarks");
                lIntent.putExtra("UpdateColumns", "claimid,date,uin,name,type,from,to,km,rate,total,outtransport,outhotel,outda,outlocalconveyance,misc,total,remarks,status,modifiedtime");
                lIntent.putExtra("Selector","Emp ID ");
                startActivity(lIntent);
                break;

        }
    }

}
