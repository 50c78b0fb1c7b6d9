/*
 * Builds each report screen (device, security providers and permissions) under Robolectric,
 * presses Save, and checks three things: the text file written to SecProv in the app's files
 * folder, its copy in the public Documents folder, and what the screen shows afterwards. The
 * device report reads the sticky battery broadcast and the sensor, memory and camera services, so
 * the tests fill these through Robolectric shadows before saving. For one test, BusyCamera
 * replaces the camera shadow so that opening and reading a camera fail. Expected lines hold worked
 * conversions, such as tenths of a degree to °C and °F, millivolts to volts and bytes to KB or MB.
 */
package de.melvono.sk44.secproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * These are the three report screens; tests that loop over them expect the same Save behaviour
     * from each one.
     */
    private static final Class<?>[] REPORTS = {DeviceInfos.class, SecProviders.class, Perm.class};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static File saved(String name) {
        // Each report is saved into the SecProv folder inside the app's internal files directory.
        return new File(app().getFilesDir(), "SecProv/" + name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Opens the report screen, types the name when one is given, presses Save, returns the screen. */
    private static Activity save(Class<?> report, String name) {
        Activity screen = Robolectric.buildActivity(report.asSubclass(Activity.class)).setup().get();
        // With null, the suggested name stays in the field, for example devicetest.txt for the
        // device report, which deviceReport relies on.
        if (name != null) {
            ((TextView) screen.findViewById(R.id.edit_text)).setText(name);
        }
        screen.findViewById(R.id.save).performClick();
        return screen;
    }

    /** The phone's sticky battery state, as the device report reads it. */
    private static void battery(int health, int level, int scale, int temperature, int millivolts) {
        // Temperature is given in tenths of a degree Celsius and voltage in millivolts, the units
        // BatteryManager uses; technology, status and plug type are fixed here.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        // A sticky broadcast stays stored and is handed to later registrations for
        // ACTION_BATTERY_CHANGED, so it can be sent before the screen opens.
        app().sendStickyBroadcast(battery);
    }

    /** Saves the device report under the given battery, and returns its text. */
    private static String deviceReport(int health, int level, int scale, int temperature, int millivolts) throws Exception {
        battery(health, level, scale, temperature, millivolts);
        save(DeviceInfos.class, null);
        return read(saved("devicetest.txt"));
    }

    /**
     * Opens the report screen, checks its default name, saves under the typed name, checks that the
     * report is shown, copied to Documents and the form is gone, and returns the report.
     */
    private static String saveTyped(Class<?> report, String defaultName, String name, String title) throws Exception {
        Activity screen = Robolectric.buildActivity(report.asSubclass(Activity.class)).setup().get();
        TextView field = screen.findViewById(R.id.edit_text);
        assertEquals(defaultName, field.getText().toString());
        field.setText(name);
        screen.findViewById(R.id.save).performClick();
        String text = read(saved(name));
        assertTrue(text, text.startsWith(title + "\n"));
        // MULTILINE lets ^ and $ match at each line break, so the DATE line may appear anywhere in
        // the report.
        assertTrue(text, Pattern.compile("^DATE \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d$", Pattern.MULTILINE).matcher(text).find());
        // After saving, the name field shows the whole report text instead of the name.
        assertEquals(text, field.getText().toString());
        assertEquals(text, read(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), name)));
        // The name row and the save button row must be emptied, which leaves only the report on
        // screen.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.datei_name)).getChildCount());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.button_save)).getChildCount());
        return text;
    }

    @Test
    public void deviceReportIsSavedShownAndCopied() throws Exception {
        battery(BatteryManager.BATTERY_HEALTH_GOOD, 50, 100, 300, 4000);
        String report = saveTyped(DeviceInfos.class, "devicetest.txt", "phone.txt", "DEVICE REPORT");
        for (String section : new String[] {"MANUFACTURER - INFOS", "OS - INFOS", "DENSITY - INFOS",
                "SCREEN - INFOS", "BATTERY - INFOS", "SENSOR - INFOS", "MEMORY - INFOS", "CAMERA - INFOS"}) {
            assertTrue(section, report.contains(section));
        }
    }

    @Test
    public void batteryValuesAreConverted() throws Exception {
        // Level 2 of scale 3 gives 2*100/3 = 66.67, shown as 66 %. The 315 tenths give 31.5 °C,
        // and 31.5*9/5+32 = 88.7 F. The 4123 mV give 4.123 V.
        String report = deviceReport(BatteryManager.BATTERY_HEALTH_OVERHEAT, 2, 3, 315, 4123);
        assertTrue(report, report.contains("BATTERY HEALTH: OVERHEAT\n"));
        assertTrue(report, report.contains("BATTERY LEVEL: 66 %"));
        assertTrue(report, report.contains("BATTERY TEMPERATURE: 88.7 F  = 31.5 \u00b0C"));
        assertTrue(report, report.contains("BATTERY TECHNOLOGY: Li-ion"));
        assertTrue(report, report.contains("BATTERY VOLTAGE: 4.123 V"));
        assertTrue(report, report.contains("BATTERY STATUS: BATTERY_STATUS_CHARGING"));
        assertTrue(report, report.contains("BATTERY PLUGGED: BATTERY_PLUGGED_USB"));

        // Health 0 matches none of the BatteryManager health constants and must read unknown. The
        // 254 tenths give 25.4 °C, and 25.4*1.8+32 = 77.72, shown as 77.7 F. The 3700 mV give 3.7
        // V.
        report = deviceReport(0, 87, 100, 254, 3700);
        assertTrue(report, report.contains("BATTERY HEALTH: unknown\n"));
        assertTrue(report, report.contains("BATTERY LEVEL: 87 %"));
        assertTrue(report, report.contains("BATTERY TEMPERATURE: 77.7 F  = 25.4 \u00b0C"));
        assertTrue(report, report.contains("BATTERY VOLTAGE: 3.7 V"));
    }

    @Test
    public void sensorsAreNumberedFromOneAndMemoryScaledToKbOrMb() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        for (String name : new String[] {"Accelerometer", "Gyroscope"}) {
            // Both sensors are created as accelerometers and differ only in name; the report lists
            // sensors of every type.
            Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sensor).setName(name);
            shadowOf(sensors).addSensor(sensor);
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2147483648 bytes is 2^31, which gives 2048 MB after dividing by 1024 twice, while 512000
        // / 1024 = 500.0 KB; so the test covers both units.
        memory.availMem = 2147483648L;
        memory.threshold = 512000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        String report = deviceReport(BatteryManager.BATTERY_HEALTH_GOOD, 50, 100, 300, 4000);
        // The expected lines take the names and their order from the same sensor list, numbered 1
        // and 2.
        List<Sensor> listed = sensors.getSensorList(Sensor.TYPE_ALL);
        assertEquals(2, listed.size());
        assertTrue(report, report.contains("SENSOR - INFOS\n SENSOR 1: " + listed.get(0).getName()
                + "\n SENSOR 2: " + listed.get(1).getName() + "\n"));
        assertTrue(report, report.contains("AVAILABLE INTERNAL MEMORY: 2048.0 MB"));
        assertTrue(report, report.contains("THERESHOLD MEMORY: 500.0 KB"));
    }

    @Test
    public void camerasGiveMegapixelsOrMinusOneWhenMissing() throws Exception {
        String report = deviceReport(BatteryManager.BATTERY_HEALTH_GOOD, 50, 100, 300, 4000);
        // With no camera registered, the count is 0 and both cameras fall back to -1.0.
        assertTrue(report, report.contains("NUMBER OF CAMERAS: 0\n CAMERA FRONT: -1.0 mega pixel\n CAMERA BACK: -1.0 mega pixel"));

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Of 640x480, 4000x3000 and 1920x1080, the largest is 4000x3000 = 12,000,000 pixels, and
        // 12,000,000 / 1,024,000 = 11.71875, the value expected below.
        parameters.set("picture-size-values", "640x480,4000x3000,1920x1080");
        camera.setParameters(parameters);
        camera.release();

        report = deviceReport(BatteryManager.BATTERY_HEALTH_GOOD, 50, 100, 300, 4000);
        assertTrue(report, report.contains("NUMBER OF CAMERAS: 1\n CAMERA FRONT: -1.0 mega pixel\n CAMERA BACK: 11.71875 mega pixel"));
    }

    /** The front camera is held by another app; the back camera opens but gives no parameters. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Holds the last camera opened through this shadow, so the test can check afterwards that
         * the report released it.
         */
        static Camera opened;
        private boolean broken;

        @Implementation
        protected static Camera open(int id) {
            // The test registers each camera under an id equal to its facing value, so id 1 is the
            // front camera, which fails to open like a camera held by another app.
            if (id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Lets ShadowCamera build the camera, then marks that camera's own shadow as broken,
            // so its getParameters throws.
            opened = ShadowCamera.open(id);
            ((BusyCamera) Shadow.extract(opened)).broken = true;
            return opened;
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            if (broken) {
                throw new RuntimeException("getParameters failed (empty parameters)");
            }
            return super.getParameters();
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void camerasThatCannotBeOpenedOrReadCountAsMissingAndAreReleased() throws Exception {
        // Each camera is registered under an id equal to its facing value, which is what
        // BusyCamera.open compares against.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        String report = deviceReport(BatteryManager.BATTERY_HEALTH_GOOD, 50, 100, 300, 4000);
        // Both cameras still count, but neither gives a size, so both read -1.0.
        assertTrue(report, report.contains("NUMBER OF CAMERAS: 2\n CAMERA FRONT: -1.0 mega pixel\n CAMERA BACK: -1.0 mega pixel"));
        // The back camera opened but failed in getParameters, and it must still have been
        // released.
        assertTrue(shadowOf(BusyCamera.opened).isReleased());
    }

    @Test
    public void aFolderOfTheSameNameInDocumentsLeavesTheSavedReportShown() throws Exception {
        for (Class<?> report : REPORTS) {
            String name = report.getSimpleName() + ".txt";
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), name);
            // A folder at the copy's path leaves no room for a file there. mkdirs returns false if
            // the folder already exists, so each name must be new.
            assertTrue(copy.mkdirs());
            Activity screen = save(report, name);
            // The screen must still show the saved report, and the folder must not be replaced.
            assertEquals(read(saved(name)), ((TextView) screen.findViewById(R.id.edit_text)).getText().toString());
            assertTrue(copy.isDirectory());
        }
    }

    @Test
    public void securityProviderReportListsEveryProviderAndItsKeys() throws Exception {
        String report = saveTyped(SecProviders.class, "secproviders.txt", "providers.txt", "SECURITY PROVIDERS");
        StringBuilder expected = new StringBuilder();
        // Builds the expected tail from the same provider list: each provider's toString on its
        // own line, then each of its keys after a tab, in enumeration order.
        for (Provider provider : Security.getProviders()) {
            expected.append(provider).append('\n');
            for (Enumeration<Object> keys = provider.keys(); keys.hasMoreElements(); ) {
                expected.append('\t').append(keys.nextElement()).append('\n');
            }
        }
        assertTrue(report.endsWith(expected.toString()));
    }

    @Test
    public void permissionReportNumbersEachNameThenItsDescription() throws Exception {
        String report = saveTyped(Perm.class, "all_permissions.txt", "perms.txt", "ANDROID PERMISSIONS");
        // Each entry is a number, a dot, an upper-case name, a newline, one description line and a
        // blank line, as in 69.KILL_BACKGROUND_PROCESSES.
        Matcher entry = Pattern.compile("^(\\d+)\\.([A-Z_]+)\n(.*)\n\n", Pattern.MULTILINE).matcher(report);
        int count = 0;
        while (entry.find()) {
            count++;
            // Numbers must run 1, 2, 3 and so on without gaps, since each one is compared with the
            // running count.
            assertEquals(count, Integer.parseInt(entry.group(1)));
            // The name must also be a string resource whose text is exactly the description line;
            // getIdentifier gives 0 when no such resource exists.
            int description = app().getResources().getIdentifier(entry.group(2), "string", app().getPackageName());
            assertTrue(entry.group(2), description != 0);
            assertEquals(app().getString(description), entry.group(3));
        }
        assertEquals(161, count);
        assertTrue(report.contains("69.KILL_BACKGROUND_PROCESSES\n"));
        assertTrue(report.contains("161.USE_CREDENTIALS\n"));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanReportsUseTheDayFirstDate() throws Exception {
        // This battery intent has no extras; it gives the device report an intent to read while
        // the test checks only the date.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // The de locale must give a DATUM line in dd.mm.yyyy hh:mm:ss form in place of the DATE
        // line.
        Pattern datum = Pattern.compile("^DATUM \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d$", Pattern.MULTILINE);
        for (Class<?> report : REPORTS) {
            save(report, report.getSimpleName());
            String text = read(saved(report.getSimpleName()));
            assertTrue(text, datum.matcher(text).find());
            assertFalse(text, text.contains("DATE "));
        }
    }

    @Test
    public void saveWithAnEmptyNameWritesNothing() {
        for (Class<?> report : REPORTS) {
            // An empty name must write no file. File.list gives null for a missing folder, so
            // SecProv must exist once the screen has opened and must stay empty.
            save(report, "");
            assertEquals(0, new File(app().getFilesDir(), "SecProv").list().length);
        }
    }
}
