/*
 * Starts the activity that the manifest marks as launcher under Robolectric with native graphics,
 * so that real drawing happens, and reports what a user would first see. The action bar gives the
 * tab titles, the pager's current fragment gives the view tree that printButtons walks, and the
 * decor view is drawn into a bitmap that is written as a PNG. Each step relies on setup having
 * created, resumed and laid out the activity, and the cast relies on the launcher being
 * MyMainActivity.
 */
package de.melvono.sk44.secproviders;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: does the host's part by launching the manifest's
 * launcher activity, prints the tab titles and the buttons of the page shown, and saves a picture
 * of the window as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenExample {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity, so a wrong
        // launcher fails here rather than inside buildActivity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ActionBar bar = activity.getActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + bar.getTabAt(i).getText());
        }
        MyMainActivity main = (MyMainActivity) activity;
        Fragment page = (Fragment) main.mAppSectionsPagerAdapter.instantiateItem(
                main.mViewPager, main.mViewPager.getCurrentItem());
        printButtons(page.getView());

        View window = activity.getWindow().getDecorView();
        // The decor view has a size only after the layout pass that setup runs, and createBitmap
        // rejects a width or height of zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as target/main-screen.png");
    }

    /**
     * Walks depth-first with children in index order, so buttons print in layout order; views that
     * are neither buttons nor groups print nothing.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
