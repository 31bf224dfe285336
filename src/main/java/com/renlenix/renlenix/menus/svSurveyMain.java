/*
 * Survey menu on the image-button template: onCreate enables buttons 1, 2, 4 and 5 and hides the
 * rest. onStockMainClick opens the question-and-answer, alpha survey or note survey screen for
 * buttons 1, 2 and 5, without passing any extras.
 */
package com.renlenix.renlenix.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlenix.renlenix.R;
import com.renlenix.renlenix.survey.svAlphaSurvey;
import com.renlenix.renlenix.survey.svNoteSurvey;
import com.renlenix.renlenix.svActivity.svQuestionAnswer;

public class svSurveyMain extends svOptionTemplateImage {
    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, since it sets the shared layout that setButtonText looks buttons up in.
        super.onCreate(savedInstanceState);

        setButtonText(1, "Q&A", true, R.drawable.gsb);
        setButtonText(2, "Alpha Survey", true, R.drawable.sis);
        setButtonText(3, "", false, R.drawable.attendancereport);
        setButtonText(4, "Reports", true, R.drawable.competition);
        setButtonText(5, "Note 4 Survey", true, R.drawable.othsis);

        // These keep captions, but the false flag sets them GONE and disabled, so the captions are
        // not shown.
        setButtonText(6, "View Others", false, R.drawable.one);
        setButtonText(7, "Video", false, R.drawable.album);
        setButtonText(8, "VM Params", false, R.drawable.vmparams);
        setButtonText(9, "", false, R.drawable.analysis);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        super.onSaveInstanceState(savedInstanceState);
    }

    public void onStockMainClick(View view) {

        super.onAttachedToWindow();

        int id = view.getId();

        Intent lIntent;
        // Button 4 ("Reports") is enabled and visible but has no case here, so clicking it starts
        // nothing; the same holds for the ids of hidden buttons.
        switch (id) {

            case R.id.btn_option_template_1:
                lIntent = new Intent(this, svQuestionAnswer.class);
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_2:
                lIntent = new Intent(this, svAlphaSurvey.class);
                startActivity(lIntent);
                break;
            case R.id.btn_option_template_5:
                lIntent = new Intent(this, svNoteSurvey.class);
                startActivity(lIntent);
                break;
        }

    }

}
