package de.melvono.sk44.secproviders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Order matters here: assertArrayEquals compares this array element by element with the
     * request made at start.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /** Starts the main screen; the permission request that it may start is left out. */
    private static MyMainActivity start() {
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // Runs the tasks posted during startup, so the tabs, the pager and any dialog are in their
        // final state before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, the intent started during startup would be the first one that next()
        // returns, and click() would check the wrong screen.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Shows page i the way a swipe would and returns the view of its fragment. */
    private static View page(MyMainActivity main, int i) {
        // Selecting the page first lets the pager create and lay out its fragment, so getView
        // holds the buttons that findViewById needs.
        main.mViewPager.setCurrentItem(i);
        return ((Fragment) main.mAppSectionsPagerAdapter.instantiateItem(main.mViewPager, i)).getView();
    }

    /** The intent that the main screen started next; the page that it names must exist. */
    private static Intent next(MyMainActivity main) throws Exception {
        Intent started = shadowOf(main).getNextStartedActivity();
        String url = started.getStringExtra("bStringwebv");
        if (url != null) {
            main.getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
        return started;
    }

    private static Intent click(MyMainActivity main, View button) throws Exception {
        button.performClick();
        return next(main);
    }

    /** Picks the item from the menu that the activity inflates. */
    private static void select(MyMainActivity main, int id) {
        // A PopupMenu supplies an empty Menu for the activity to inflate into; findItem gives null
        // when that menu has no item with the id.
        Menu menu = new PopupMenu(main, null).getMenu();
        assertTrue(main.onCreateOptionsMenu(menu));
        assertTrue(main.onOptionsItemSelected(menu.findItem(id)));
    }

    /**
     * Takes one tab's position, start button id, help button id, report class and help file. The
     * tab selection must follow the pager, the start button must open the report screen, and the
     * help button must open the web page screen with that file.
     */
    private static void assertTab(int position, int startId, int helpId, Class<?> report, String help) throws Exception {
        MyMainActivity main = start();
        View page = page(main, position);
        assertEquals(position, main.getActionBar().getSelectedNavigationIndex());
        assertEquals(report.getName(), click(main, page.findViewById(startId)).getComponent().getClassName());
        Intent helpPage = click(main, page.findViewById(helpId));
        assertEquals(webview.class.getName(), helpPage.getComponent().getClassName());
        assertEquals("file:///android_asset/" + help, helpPage.getStringExtra("bStringwebv"));
    }

    @Test
    public void startShowsThreeTabsInStepWithThePages() {
        MyMainActivity main = start();
        ActionBar bar = main.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals("Device", bar.getTabAt(0).getText());
        assertEquals("Security", bar.getTabAt(1).getText());
        assertEquals("Data", bar.getTabAt(2).getText());

        // Selection must stay in step both ways: choosing a tab moves the pager, and moving the
        // pager selects the tab.
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, main.mViewPager.getCurrentItem());
        main.mViewPager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());

        // Positions outside 0 to 2 must give an empty title rather than throw.
        assertEquals("", main.mAppSectionsPagerAdapter.getPageTitle(3));
        assertEquals("", main.mAppSectionsPagerAdapter.getPageTitle(-1));
    }

    @Test
    public void deviceTabOpensReportAndHelp() throws Exception {
        assertTab(0, R.id.start_device, R.id.beschreibung_device, DeviceInfos.class, "help_device_en.html");
    }

    @Test
    public void securityTabOpensReportAndHelp() throws Exception {
        assertTab(1, R.id.start_secprovider, R.id.beschreibung_secprovider, SecProviders.class, "help_sec_en.html");
    }

    @Test
    public void dataTabOpensReportAndHelp() throws Exception {
        assertTab(2, R.id.start_perm, R.id.beschreibung_perm, Perm.class, "help_perm_en.html");
    }

    @Test
    public void withoutStorageTheFourPermissionsAreAskedAndDenialOfCode100IsLogged() {
        MyMainActivity main = start();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Code 1 is the request made at start; 100 is the code used by requestPermission(), as the
        // next test shows.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(ASKED, asked.requestedPermissions);

        ShadowLog.clear();
        // Only a code 100 result that is not a grant may log under the tag value. The code 1
        // denial and the code 100 grant leave the count at 0, while the denial and the empty
        // result array below raise it to 2.
        main.onRequestPermissionsResult(1, ASKED, new int[] {PackageManager.PERMISSION_DENIED});
        main.onRequestPermissionsResult(100, ASKED, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowLog.getLogsForTag("value").size());
        main.onRequestPermissionsResult(100, ASKED, new int[] {PackageManager.PERMISSION_DENIED});
        main.onRequestPermissionsResult(100, ASKED, new int[0]);
        assertEquals(2, ShadowLog.getLogsForTag("value").size());
    }

    @Test
    public void withPermissionsGrantedNothingIsAskedAtStart() {
        // With all four permissions granted before start, the activity finds nothing missing and
        // makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        MyMainActivity main = start();
        assertNull(shadowOf(main).getLastRequestedPermission());

        // An explicit request asks only for storage, under code 100.
        main.requestPermission();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
    }

    @Test
    public void menuOpensAboutDialogLicenceAndApps() throws Exception {
        MyMainActivity main = start();
        select(main, R.id.action_settings);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.about_title), shadowOf(about).getTitle().toString());
        assertEquals(main.getString(R.string.about_desc), shadowOf(about).getMessage().toString());
        // The negative button only closes the dialog; idling runs the dismissal, and no activity
        // may be started.
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        select(main, R.id.action_settings);
        about = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is opened again for the second path; its positive button is labelled from
        // R.string.luck_at, and clicking it must start a browser view intent.
        assertEquals(main.getString(R.string.luck_at), about.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
        Intent browse = next(main);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("https://apps-author.example/"), browse.getData());

        // Both menu items open the web page screen, and next() also checks that eula_en.html and
        // apps_en.html exist as assets.
        select(main, R.id.eula);
        assertEquals("file:///android_asset/eula_en.html", next(main).getStringExtra("bStringwebv"));
        select(main, R.id.seniotrlabde_apps);
        assertEquals("file:///android_asset/apps_en.html", next(main).getStringExtra("bStringwebv"));
    }

    @Test
    public void webPageScreenLoadsThePassedPageWithZoom() throws Exception {
        MyMainActivity main = start();
        main.eula_webview();
        Intent intent = next(main);
        // Starts the web page screen with the intent that the main screen built, so the test
        // covers the hand-over of the bStringwebv extra.
        ActivityController<webview> page = Robolectric.buildActivity(webview.class, intent).setup();
        WebView web = page.get().findViewById(R.id.webview1);
        assertEquals("file:///android_asset/eula_en.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getBuiltInZoomControls());
        // Runs the rest of the lifecycle, so that teardown of the web page screen is exercised
        // too.
        page.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "de")
    public void germanLanguageOpensTheGermanPages() throws Exception {
        MyMainActivity main = start();
        // Under the de qualifier, every help page and both menu pages must switch to their _de
        // files.
        assertEquals("file:///android_asset/help_device_de.html",
                click(main, page(main, 0).findViewById(R.id.beschreibung_device)).getStringExtra("bStringwebv"));
        assertEquals("file:///android_asset/help_sec_de.html",
                click(main, page(main, 1).findViewById(R.id.beschreibung_secprovider)).getStringExtra("bStringwebv"));
        assertEquals("file:///android_asset/help_perm_de.html",
                click(main, page(main, 2).findViewById(R.id.beschreibung_perm)).getStringExtra("bStringwebv"));
        select(main, R.id.eula);
        assertEquals("file:///android_asset/eula_de.html", next(main).getStringExtra("bStringwebv"));
        select(main, R.id.seniotrlabde_apps);
        assertEquals("file:///android_asset/apps_de.html", next(main).getStringExtra("bStringwebv"));
    }
}
