/*
 * Shows one group's name and image from intent extras, with a button that opens the group's link,
 * plus a banner ad and a native ad. onCreate sets up the toolbar, starts both ad loads, reads the
 * extras, loads the image with Picasso and wires three buttons: back, a fixed store link and join.
 * Both ad loads run asynchronously; the native ad is placed into its container only when its
 * listener reports it loaded.
 */
package nortador.com.mygroupsza.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.squareup.picasso.Picasso;

import nortador.com.mygroupsza.R;

public class GroupDetails extends AppCompatActivity {

    //Activity components
    public Toolbar toolbar;
    public ImageView backBtn;
    public Button joinBtn;
    public TextView groupNameView;
    public ImageView groupImageView;
    public String groupName;
    public String groupLink;
    public String groupImage;
    public Button other;

    private com.google.android.gms.ads.AdView adView;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        //Initialize components
        toolbar = (Toolbar) findViewById(R.id.category_groups_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The container is looked up later, inside onAdLoaded, so starting the load this early
        // does not depend on the views found below.
        shownative();

        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // A default request with no targeting options; the banner view itself comes from the
        // layout.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //toolbar back button
        backBtn = (ImageView) findViewById(R.id.awv_toolbar_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //getting group details from intent
        try{
            // If the intent has no extras the exception is caught, and whichever of the three
            // fields were not yet read stay null for the code below.
            groupName = this.getIntent().getExtras().getString("group_name");
            groupImage = this.getIntent().getExtras().getString("group_image");
            groupLink = this.getIntent().getExtras().getString("group_link");

        }catch (NullPointerException e){
            e.printStackTrace();
        }

        //Initialize data
        joinBtn = (Button) findViewById(R.id.joinBtn);
        groupImageView = (ImageView) findViewById(R.id.groupImage);
        groupNameView = (TextView) findViewById(R.id.groupName);


        other = (Button)findViewById(R.id.otherapp);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.statusapp"));
                startActivity(intent);
            }
        });

        groupNameView.setText(groupName);
        // Picasso loads the image asynchronously, scaled to fit inside the view without cropping,
        // in full ARGB_8888 color.
        Picasso
            .with(getApplicationContext())
            .load(groupImage)
            .config(Bitmap.Config.ARGB_8888)
            .fit()
            .centerInside()
            .into(groupImageView);
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupLink is read when the button is clicked, and the system picks the app that
                // handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink));
                startActivity(intent);
            }
        });

        //Transition Effect
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void shownative(){
        // The placement id comes from a string resource; the ad is kept in a field so onAdLoaded
        // can render it.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fbnative_ads));
        nativeAd.setAdListener(new NativeAdListener() {
            // Load errors are ignored, so nothing is added to the container.
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad with the HEIGHT_300 template and appends it to the
                // container, one view per successful load.
                View adView = NativeAdView.render(GroupDetails.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Loading is asynchronous; the listener set above is already in place, so no callback is
        // missed.
        nativeAd.loadAd();

    }
}
