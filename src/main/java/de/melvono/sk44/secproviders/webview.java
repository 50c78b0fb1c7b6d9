package de.melvono.sk44.secproviders;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class webview extends Activity implements DialogInterface.OnClickListener {
    private WebView myWebView;

    private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private AdView adView;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview1);

        myWebView = findViewById(R.id.webview1);
        final FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);

        WebSettings websettings = myWebView.getSettings();

        websettings.setBuiltInZoomControls(true);


        this.adView = this.findViewById(R.id.adView);

// Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Bundle extras = getIntent().getExtras();
            // The intent must carry the extras with this key, because the Bundle and the value are
            // both dereferenced without a check.
            CharSequence url = extras.getCharSequence("bStringwebv");
            myWebView.loadUrl(url.toString() );

    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause runs, the reverse of onResume, where it
        // resumes after super.
        if (adView != null) {
            adView.pause();
        }
            super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
            // Releases the banner before the superclass teardown runs.
            if (adView != null) {
                adView.destroy();
            }
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }




}
