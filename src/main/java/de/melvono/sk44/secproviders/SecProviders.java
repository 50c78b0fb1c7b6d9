/*
 * Writes a text report of every installed security provider and each of its keys into a file in
 * the app's private SecProv folder, then reads it back, shows it and copies it to the public
 * Documents directory. The file name comes from the editable text view, which starts as
 * "secproviders.txt". A save click does every step on the UI thread, in this order: make the
 * folder, create the file, write the header, date and provider list, close the stream, then read
 * the file back and copy it. After the file is created, the name row and the button row are
 * emptied.
 */
package de.melvono.sk44.secproviders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

public class SecProviders extends Activity  implements View.OnClickListener {
    TextView file_name;
    /**
     * Default name; each click replaces it with the current text of the edit view.
     */
    String filename = "secproviders.txt";
    TextView edit_text;
    Button save;

    private AdView adView;
    private static final String LOGTAG = "FileStorage";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_provider);
        this.adView = this.findViewById(R.id.adView2);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest)    ;
        // The same view serves as the file-name input and, after a save, as the report display.
        edit_text= findViewById(R.id.edit_text);
        edit_text.setText("secproviders.txt");
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        file_name = findViewById(R.id.filename);
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("resource")
        FileOutputStream fos = null;
        filename= edit_text.getText().toString();
        FileInputStream fin = null;
        int c;
        // Makes sure the folder exists before the checks below. If it still does not exist, both
        // blocks are skipped and the error text at the end is shown.
        createInternalDirectory();
        File dir = new File(getFilesDir(), "SecProv");
        if(dir.exists()) {
            if(dir.canWrite()) {

                if(dir.exists() && dir.canWrite()){
                    File file = new File(dir + "/" + filename);
                    try {
                        // createNewFile leaves an existing file as it is, and the stream opened
                        // below truncates it anyway. A failure here is only logged, and the write
                        // is still attempted.
                        file.createNewFile();
                    } catch (IOException ex) {
                        Log.e(LOGTAG, "error creating file" + filename, ex);
                    }

                    // Runs whether or not createNewFile succeeded.
                    LinearLayout nameLayout = findViewById(R.id.datei_name);
                    nameLayout.removeAllViews();
                    LinearLayout buttonLayout = findViewById(R.id.button_save);
                    buttonLayout.removeAllViews();

                    if(dir.exists() && dir.canWrite()) {


                        try {
                            // overwrite the file
                            fos = new FileOutputStream(dir + "/" + filename);
                            // Report layout: the localized title and a blank line, then the date
                            // line and a blank line, then one line per provider, each followed by
                            // its keys indented with a tab.
                            fos.write((getResources().getString(R.string.secprov_save_title) + "\n\n").getBytes());
                            Calendar calendar = Calendar.getInstance();
                            // Uses the language of the configuration locale. "de" gives "DATUM"
                            // with day.month.year, and any other language gives "DATE" with
                            // year-month-day, both with a 24-hour time.
                            Locale locale = getResources().getConfiguration().locale;
                            // date format depends on the language
                            if (locale.getLanguage().equals("de")) {
                                fos.write((   "DATUM " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN).format(calendar.getTime()) + "\n\n").getBytes());
                            } else {
                                fos.write((  "DATE " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(calendar.getTime()) + "\n\n").getBytes());
                            }

                            // Providers come in the platform's preference order. Provider is a
                            // Properties table, so keys() lists the property names that provider
                            // registered.
                            Provider[] providers = Security.getProviders();

                            for (int i = 0; i < providers.length; i++) {
                                fos.write((providers[i].toString()+"\n").getBytes());

                                for (Enumeration e = providers[i].keys(); e.hasMoreElements();)
                                {
                                    fos.write(("\t"+e.nextElement()+ "\n").getBytes());
                                }

                            }

                        } catch (FileNotFoundException fnfe) {
                            // Either failure replaces the displayed text with an error and returns
                            // before the read-back, but the finally block below still closes the
                            // stream first.
                            Log.e(LOGTAG, "ERROR", fnfe);
                            edit_text.setText("Unable to read/write secproviders.txt");
                            return;
                        } catch (IOException ioe) {
                            Log.e(LOGTAG, "ERROR", ioe);
                            edit_text.setText("Unable to read/write secproviders.txt");
                            return;
                        } finally {
                            // Runs both on success and on the early returns above; errors from
                            // flush or close are ignored.
                            if (fos != null) {
                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException ioe) {
                                    //ignored
                                }
                            }
                        }

                    } else {
                        Log.e(LOGTAG, "error writing to file");
                    }
                } else {
                    Log.e(LOGTAG, "Unable to read/write secproviders.txt");
                }

            }}

        // The read-back also runs when the write block was skipped because the folder was not
        // writable. In that case a missing file ends up in the IOException handler.
        if(dir.exists() && dir.canRead()) {
            try {
                fin = new FileInputStream(dir + "/" + filename);
                // For a regular file, available() gives the remaining length. One read therefore
                // fills the buffer, and the loop ends on -1, or on 0 when the file is empty.
                byte[] input = new byte[fin.available()];

                while ((c = fin.read(input)) > 0) {

                }

                // Decodes with the platform default charset, the same one getBytes used when
                // writing.
                edit_text.setText(new String(input));
                // An IOException from the Documents copy, an open failure included, is only
                // logged below.
                writeIntoFile(this, filename, new String(input));


            } catch (IOException ioe) {
                Log.e(LOGTAG, ioe.getMessage(), ioe);

            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ioe) {
                        //ignored
                    }
                }
            }
        } else {
            edit_text.setText("Unable to read/write secproviders.txt");


        }
    }
    private static String setDateText() {
        return formatDate(Calendar.getInstance());
    }

    /**
     * Builds day.month.year with a two-digit day and month. Calendar months start at 0, hence the
     * +1: MONTH 0 with day 5 gives "05.01." followed by the year.
     */
    private static String formatDate(Calendar calendar) {
        return pad(calendar.get(Calendar.DAY_OF_MONTH)) + "." + pad(calendar.get(Calendar.MONTH) + 1) + "." +
                calendar.get(Calendar.YEAR);
    }
    /**
     * Adds one leading zero below 10, so 7 gives "07", while 10 and up are returned unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Same folder logic as in MyMainActivity. getFilesDir() is app-private, so creating the folder
     * needs no runtime permission.
     */
    void createInternalDirectory() {
        File filesDir = new File(getFilesDir(), "SecProv");
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }}

    /**
     * Replaces, without appending, any same-named file in the public Documents directory. An open
     * failure is rethrown as the FileNotFoundException.
     */
    public void writeIntoFile(Context context,String sFileName, String sBody)throws IOException {
        // Target is the shared Documents directory rather than the private SecProv folder, and the
        // file keeps the private copy's name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), sFileName);

        // createNewFile throws IOException when the directory is missing or not writable, which
        // ends the method before any stream is opened.
        file.createNewFile();

        FileOutputStream oFileOutputStream = null;
        try {
            oFileOutputStream = new FileOutputStream(file, false);
        } catch (FileNotFoundException e) {
            throw e;
        }

        try {
            // Writes in the default charset. The finally block closes the stream even when write
            // throws, and that exception then reaches the caller's log call.
            oFileOutputStream.write(sBody.getBytes());
        } finally {
            oFileOutputStream.close();
        }
    }
}
