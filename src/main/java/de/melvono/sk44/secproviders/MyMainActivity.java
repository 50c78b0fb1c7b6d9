/*
 * Hosts a three-page swipe view whose pages are mirrored by action-bar tabs, loads a banner ad,
 * and asks for storage and other runtime permissions on start. The pager and the tabs are kept in
 * step by two listeners: a swipe selects the tab with the same index, and a tab selection moves
 * the pager. Each page fragment has one button that opens a detail screen and another that opens a
 * bundled help page in the in-app web view, passing the asset URL under the extra key
 * "bStringwebv". The options menu reaches the same web view for the licence and apps pages. Page
 * titles are read through a static activity reference set in onCreate, so that assignment has to
 * come before any title is requested.
 */
package de.melvono.sk44.secproviders;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Implements TabListener so that each tab added in onCreate can name the activity itself as its
 * listener.
 */
public class MyMainActivity extends FragmentActivity implements ActionBar.TabListener {
    /**
     * The {@link FragmentPagerAdapter} derivative that will provide
     * fragments for each of the sections. It keeps every
     * loaded fragment in memory.
     */

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    /**
     * Banner view from the layout; it receives a single ad request during onCreate.
     */
    private AdView adView;

    /**
     * Set in onCreate from the pager's context and read by the static adapter's getPageTitle,
     * which has no context of its own. It is null until the first onCreate and is replaced by each
     * later one.
     */
    static Activity context;
    /**
     * The {@link ViewPager} that will display the three primary sections of the app, one at a
     * time.
     */
    ViewPager mViewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views can only be looked up after setContentView, so this lookup and the pager lookup
        // below depend on the layout set above.
        this.adView = this.findViewById(R.id.adView2);

// Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Create the adapter that will return a fragment for each of the three primary sections
        // of the app.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());

        // Set up the action bar.
        final ActionBar actionBar = getActionBar();

        // Specify that the Home/Up button should not be enabled, since there is no hierarchical
        // parent.
        actionBar.setHomeButtonEnabled(false);

        // Specify that we will be displaying tabs in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        // The pager was inflated by this activity, so its context is this activity and the cast
        // holds. The field has to be set here, before the tab loop below calls getPageTitle, or
        // that call would dereference null.
        context = (Activity) mViewPager.getContext();
        // Covers the swipe direction only; the other direction, from tab to page, is handled in
        // onTabSelected.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the corresponding tab.
                // We can also use ActionBar.Tab#select() to do this if we have a reference to the
                // Tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < mAppSectionsPagerAdapter.getCount(); i++) {
            // Create a tab with text corresponding to the page title defined by the adapter.
            // Also specify this Activity object, which implements the TabListener interface, as the
            // listener for when this tab is selected.
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(mAppSectionsPagerAdapter.getPageTitle(i))
                            .setTabListener(this));
        }
        // Runtime permissions only exist from API 23 (M), so older releases ask for nothing here.
        // If write access to external storage is already granted, requestPermission is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
            requestPermission();}}
    }
    /**
     * Looks only at WRITE_EXTERNAL_STORAGE; the other permissions listed in requestPermission play
     * no part in this answer.
     */
    protected boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;}
    protected void requestPermission() {
        // If any of the four permissions is missing, all four are requested together under code 1.
        // Otherwise, on API 23 and above, write access alone is requested through
        // PermissionRequestHelper under code 100, the only code onRequestPermissionsResult
        // examines.
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
        };
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequestHelper.request(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or a null array, it returns true without checking anything, and an empty array also
     * yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 100 is examined, and only its first result; the code-1 request made in
        // requestPermission gets no handling here. A denial is only logged, and the app goes on
        // without write access.
        if (requestCode == 100) {

            // An empty result array is treated the same as a denial.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                Log.e("value", "Permission Denied, You cannot use local drive .");

            }

        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each handled item returns true to mark the selection as consumed, and any other id is
        // passed to the superclass.
        switch (id) {
            case R.id.action_settings:
                displayAboutDialog();
                return true;
            case R.id.eula:
                eula_webview();

            return true;
            case R.id.seniotrlabde_apps:
                apps_webview();
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * Chooses the German licence asset when the language string resource is exactly "de" and the
     * English one for any other value. It then starts the web view with that file URL under the
     * extra key "bStringwebv", the key webview reads. The method always returns true.
     */
    public boolean  eula_webview() {
        Intent webv = new Intent(this, webview.class);
        String url = null;
        String l = getResources().getString(R.string.language);

        if ( l.equals("de")) {
            url = "file:///android_asset/eula_de.html";
        } else {
            url = "file:///android_asset/eula_en.html";
        }

        Bundle extras = new Bundle();
        extras.putCharSequence("bStringwebv",url );
        webv.putExtras(extras);
        startActivity(webv);
        return true;
    }
    /**
     * Both buttons cancel the dialog. The positive button first opens a fixed web address through
     * an ACTION_VIEW intent.
     */
    private void displayAboutDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.about_title));
        alert.setMessage(getString(R.string.about_desc));

        alert.setPositiveButton(getString(R.string.luck_at), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-author.example/"));
                startActivity(browse);
                dialog.cancel();
            }
        });

        alert.setNegativeButton(getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Tab positions equal pager indices because the tabs were added in adapter order.
     * setCurrentItem in turn fires onPageSelected, which asks the action bar to select this same
     * tab.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // When the given tab is selected, switch to the corresponding page in the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());
    }


    /**
     * Nothing to do, because the pager already shows this tab's page.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the three
     * sections of the app.
     */
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a new fragment for each index asked for. Index 2 and any index outside 0 to 2
         * both give PermFragment.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new DeviceFragment();

                case 1:
                    return new SecProviderFragment();

                case 2 :
                    return new PermFragment();


                default:
                    return new PermFragment();
            }
        }

        @Override
        public int getCount() {
            // Fixes the page and tab count at three, which matches the cases in getItem and
            // getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Strings come through the static activity reference because this static class holds
            // no context. Positions outside 0 to 2 get the empty title.
            String pageTitle = "";
            if (position == 0) {
                pageTitle = context.getString(R.string.device);
            }
            if (position == 1) {
                pageTitle = context.getString(R.string.security);
            }
            if (position == 2) {
                pageTitle = context.getString(R.string.data);
            }
            return pageTitle;
        }
    }



    /**
     * First page: its start button opens the DeviceInfos screen, and its description button opens
     * the device help page.
     */
    public static class DeviceFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_section_device, container, false);
            rootView.findViewById(R.id.start_device).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent look_at = new Intent(DeviceFragment.this.getActivity(), DeviceInfos.class);
                    startActivity(look_at);
                }
            });

            rootView.findViewById(R.id.beschreibung_device).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_webview();

                }
            });


            return rootView;
        }
        /**
         * Uses the same language rule as eula_webview, "de" for German and English otherwise, with
         * the device help assets. It needs the fragment to be attached, because getActivity()
         * supplies the intent's context.
         */
        public  boolean  device_webview() {
            Intent webv = new Intent(getActivity(), webview.class);
            String url = null;
            String l = getResources().getString(R.string.language);

            if ( l.equals("de")) {
                url = "file:///android_asset/help_device_de.html";
            } else {
                url = "file:///android_asset/help_device_en.html";
            }

            Bundle extras = new Bundle();
            extras.putCharSequence("bStringwebv",url );
            webv.putExtras(extras);
            startActivity(webv);
            return true;
        }
    }
    /**
     * Second page: its start button opens SecProviders, and its description button opens the
     * security help page.
     */
    public static class SecProviderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_section_secprovider, container, false);
            rootView.findViewById(R.id.start_secprovider).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent look_at = new Intent(SecProviderFragment.this.getActivity(), SecProviders.class);
                    startActivity(look_at);
                }
            });


            rootView.findViewById(R.id.beschreibung_secprovider).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sec_webview();

                }
            });

            return rootView;
        }
        /**
         * German asset only for the exact language value "de", English otherwise, and the same
         * extra key as the other help launchers.
         */
        public  boolean  sec_webview() {
            Intent  webv = new Intent(getActivity(), webview.class);
            String url = null;
            String l = getResources().getString(R.string.language);

            if ( l.equals("de")) {
                url = "file:///android_asset/help_sec_de.html";
            } else {
                url = "file:///android_asset/help_sec_en.html";
            }

            Bundle extras = new Bundle();
            extras.putCharSequence("bStringwebv",url );
            webv.putExtras(extras);
            startActivity(webv);
            return true;
        }
    }

    /**
     * Third page: its start button opens Perm, and its description button opens the permissions
     * help page.
     */
    public static class PermFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_section_perm, container, false);
            rootView.findViewById(R.id.start_perm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent look_at = new Intent(PermFragment.this.getActivity(), Perm.class);
                    startActivity(look_at);
                }
            });

            rootView.findViewById(R.id.beschreibung_perm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
      perm_webview();

                }
            });

            return rootView;
        }
        /**
         * Same pattern as the other two help launchers, with the permission help assets.
         */
        public  boolean  perm_webview() {
            Intent webv = new Intent(getActivity(), webview.class);
            String url = null;
            String l = getResources().getString(R.string.language);

            if ( l.equals("de")) {
                url = "file:///android_asset/help_perm_de.html";
            } else {
                url = "file:///android_asset/help_perm_en.html";
            }

            Bundle extras = new Bundle();
            extras.putCharSequence("bStringwebv",url );
            webv.putExtras(extras);
            startActivity(webv);
            return true;
        }
    }
    /**
     * Target of the apps menu item; same language choice and extra key as eula_webview, with the
     * apps assets.
     */
    public boolean  apps_webview() {
        Intent webv = new Intent(this, webview.class);
        String url = null;
        String l = getResources().getString(R.string.language);

        if ( l.equals("de")) {
            url = "file:///android_asset/apps_de.html";
        } else {
            url = "file:///android_asset/apps_en.html";
        }

        Bundle extras = new Bundle();
        extras.putCharSequence("bStringwebv",url );
        webv.putExtras(extras);
        startActivity(webv);
        return true;
    }

    /**
     * Creates the SecProv folder inside app-private storage when it is absent. mkdir makes just
     * that one level, and getFilesDir() supplies the parent.
     */
    void createInternalDirectory() {
        File filesDir = new File(getFilesDir(), "SecProv");
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
    }

}
