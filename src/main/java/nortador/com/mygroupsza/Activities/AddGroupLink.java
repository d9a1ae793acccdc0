/*
 * Shows a screen whose toolbar image button goes back, and slides the screen in with a custom
 * transition when it opens.
 */
package nortador.com.mygroupsza.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import nortador.com.mygroupsza.R;

public class AddGroupLink extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_link);

        toolbar = (Toolbar) findViewById(R.id.add_link_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar keeps its layout but hides the default title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //toolbar back button
        backBtn = (ImageView) findViewById(R.id.awv_toolbar_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to normal back handling, so the toolbar button and the system back key
                // act the same.
                onBackPressed();
            }
        });

        //Transition effect
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
