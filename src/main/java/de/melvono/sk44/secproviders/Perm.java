/*
 * Shows a banner ad, a text field prefilled with a file name, and a save button, and on a button
 * press writes a list of 161 Android permission names with localized descriptions to a text file.
 * onCreate fills two parallel arrays, names from literals and descriptions from string resources,
 * and onClick turns them into a report. The report gets a header, a date line and numbered
 * name/description pairs, and goes into a "SecProv" folder under the app's internal files
 * directory. It is then read back into the text field and copied under the same name into the
 * public Documents directory through writeIntoFile. createInternalDirectory runs at the start of
 * every click so that the directory checks that follow can succeed.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is its own click listener. In the code here, onCreate registers it only on the save
 * button.
 */
@SuppressWarnings("unused")
public class Perm extends Activity implements View.OnClickListener {
	String m_log_view = "";
	/**
	 * Tag used for every Log.e call in this class.
	 */
	private static final String LOGTAG = "FileStorage";

	public static TextView log_view;
	/**
	 * Holds the file name when the screen opens, and onClick reads the name from it. After a save
	 * it holds either the file's full text or an error message, not a name.
	 */
	TextView edit_text;
	TextView file_name;
	Button save;
	/**
	 * Default name shown in the text field. onClick replaces it with whatever the field contains.
	 * The E1 to E3 log messages below use the literal default name regardless of this value.
	 */
	String filename = "all_permissions.txt";
	private AdView adView;
	/**
	 * Parallel to permission_name: index i here is the description of the permission at index i
	 * there. The onClick loop runs over permission_name.length and reads both arrays, so they must
	 * keep the same size.
	 */
	private String[] permission_beschreibung = new String[161];
	/**
	 * Fixed at 161 slots, and onCreate fills every index from 0 to 160. A slot left unfilled would
	 * stay null and print as "null" in the report.
	 */
	private String[] permission_name = new String[161];

	/**
	 * Order matters: setContentView must run before any findViewById, or the lookups return null
	 * and the calls on the views fail. The arrays are filled after the views are set up and are
	 * only read later, in onClick.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sec_provider);

		// The ad view comes from the sec_provider layout, and a default AdRequest with no
		// targeting is loaded into it.
		adView = this.findViewById(R.id.adView2);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		this.edit_text = super.findViewById(R.id.edit_text);
		// Prefills the field so that pressing save right away uses "all_permissions.txt".
		this.edit_text.setText(filename);
		this.save = super.findViewById(R.id.save);
		// This activity handles the click, so onClick below runs on the UI thread, file I/O
		// included.
		this.save.setOnClickListener(this);
		this.file_name = super.findViewById(R.id.filename);

		// The position in this list sets the report numbering: entry i is printed as "(i+1).NAME".
		// For example, index 0 gives "1.ACCESS_CHECKIN_PROPERTIES" and index 160 gives
		// "161.USE_CREDENTIALS".
		permission_name[0] = "ACCESS_CHECKIN_PROPERTIES";
		permission_name[1] = "ACCESS_COARSE_LOCATION";
		permission_name[2] = "ACCESS_FINE_LOCATION";
		permission_name[3] = "ACCESS_LOCATION_EXTRA_COMMANDS";
		permission_name[4] = "ACCESS_NETWORK_STATE";
		permission_name[5] = "ACCESS_NOTIFICATION_POLICY";
		permission_name[6] = "ACCESS_WIFI_STATE";
		permission_name[7] = "ACCOUNT_MANAGER";
		permission_name[8] = "ADD_VOICEMAIL";
		permission_name[9] = "BATTERY_STATS";
		permission_name[10] = "BIND_ACCESSIBILITY_SERVICE";
		permission_name[11] = "BIND_APPWIDGET";
		permission_name[12] = "BIND_CARRIER_MESSAGING_SERVICE";
		permission_name[13] = "BIND_CARRIER_SERVICES";
		permission_name[14] = "BIND_CHOOSER_TARGET_SERVICE";
		permission_name[15] = "BIND_DEVICE_ADMIN";
		permission_name[16] = "BIND_DREAM_SERVICE";
		permission_name[17] = "BIND_INCALL_SERVICE";
		permission_name[18] = "BIND_INPUT_METHOD";
		permission_name[19] = "BIND_MIDI_DEVICE_SERVICE";
		permission_name[20] = "BIND_NFC_SERVICE";
		permission_name[21] = "BIND_NOTIFICATION_LISTENER_SERVICE";
		permission_name[22] = "BIND_PRINT_SERVICE";
		permission_name[23] = "BIND_REMOTEVIEW";
		permission_name[24] = "BIND_TELECOM_CONNECTION_SERVICE";
		permission_name[25] = "BIND_TEXT_SERVICE";
		permission_name[26] = "BIND_TV_INPUT";
		permission_name[27] = "BIND_VOICE_INTERACTION";
		permission_name[28] = "BIND_VPN_SERVICE";
		permission_name[29] = "BIND_WALLPAPER";
		permission_name[30] = "BLUETOOTH";
		permission_name[31] = "BLUETOOTH_ADMIN";
		permission_name[32] = "BLUETOOTH_PRIVILEGED";
		permission_name[33] = "BODY_SENSORS";
		permission_name[34] = "BROADCAST_PACKAGE_REMOVED";
		permission_name[35] = "BROADCAST_SMS";
		permission_name[36] = "BROADCAST_STICKY";
		permission_name[37] = "BROADCAST_WAP_PUSH";
		permission_name[38] = "CALL_PHONE";
		permission_name[39] = "CALL_PRIVILEGED";
		permission_name[40] = "CAMERA";
		permission_name[41] = "CAPTURE_AUDIO_OUTPUT";
		permission_name[42] = "CAPTURE_SECURE_VIDEO_OUTPUT";
		permission_name[43] = "CAPTURE_VIDEO_OUTPUT";
		permission_name[44] = "CHANGE_COMPONENT_ENABLED_STATE";
		permission_name[45] = "CHANGE_CONFIGURATION";
		permission_name[46] = "CHANGE_NETWORK_STATE";
		permission_name[47] = "CHANGE_WIFI_MULTICAST_STATE";
		permission_name[48] = "CHANGE_WIFI_STATE";
		permission_name[49] = "CLEAR_APP_CACHE";
		permission_name[50] = "CONTROL_LOCATION_UPDATES";
		permission_name[51] = "DELETE_CACHE_FILES";
		permission_name[52] = "DELETE_PACKAGES";
		permission_name[53] = "DIAGNOSTIC";
		permission_name[54] = "DISABLE_KEYGUARD";
		permission_name[55] = "DUMP";
		permission_name[56] = "EXPAND_STATUS_BAR";
		permission_name[57] = "FACTORY_TEST";
		permission_name[58] = "FLASHLIGHT";
		permission_name[59] = "GET_ACCOUNTS";
		permission_name[60] = "GET_ACCOUNTS_PRIVILEGED";
		permission_name[61] = "GET_PACKAGE_SIZE";
		permission_name[62] = "GET_TASKS";
		permission_name[63] = "GLOBAL_SEARCH";
		permission_name[64] = "INSTALL_LOCATION_PROVIDER";
		permission_name[65] = "INSTALL_PACKAGES";
		permission_name[66] = "INSTALL_SHORTCUT";
		permission_name[67] = "INTERNET";
		permission_name[68] = "KILL_BACKGROUND_PROCESSES";
		permission_name[69] = "LOCATION_HARDWARE";
		permission_name[70] = "MANAGE_DOCUMENTS";
		permission_name[71] = "MASTER_CLEAR";
		permission_name[72] = "MEDIA_CONTENT_CONTROL";
		permission_name[73] = "MODIFY_AUDIO_SETTINGS";
		permission_name[74] = "MODIFY_PHONE_STATE";
		permission_name[75] = "MOUNT_FORMAT_FILESYSTEMS";
		permission_name[76] = "MOUNT_UNMOUNT_FILESYSTEMS";
		permission_name[77] = "NFC";
		permission_name[78] = "PACKAGE_USAGE_STATS";
		permission_name[79] = "PERSISTENT_ACTIVITY";
		permission_name[80] = "PROCESS_OUTGOING_CALLS";
		permission_name[81] = "READ_CALENDAR";
		permission_name[82] = "READ_CALL_LOG";
		permission_name[83] = "READ_CONTACTS";
		permission_name[84] = "READ_EXTERNAL_STORAGE";
		permission_name[85] = "READ_FRAME_BUFFER";
		permission_name[86] = "READ_INPUT_STATE";
		permission_name[87] = "READ_LOGS";
		permission_name[88] = "READ_PHONE_STATE";
		permission_name[89] = "READ_SMS";
		permission_name[90] = "READ_SYNC_SETTINGS";
		permission_name[91] = "READ_SYNC_STATS";
		permission_name[92] = "READ_VOICEMAIL";
		permission_name[93] = "REBOOT";
		permission_name[94] = "RECEIVE_BOOT_COMPLETED";
		permission_name[95] = "RECEIVE_MMS";
		permission_name[96] = "RECEIVE_SMS";
		permission_name[97] = "RECEIVE_WAP_PUSH";
		permission_name[98] = "RECORD_AUDIO";
		permission_name[99] = "REORDER_TASKS";
		permission_name[100] = "REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";
		permission_name[101] = "REQUEST_INSTALL_PACKAGES";
		permission_name[102] = "RESTART_PACKAGES";
		permission_name[103] = "SEND_RESPOND_VIA_MESSAGE";
		permission_name[104] = "SEND_SMS";
		permission_name[105] = "SET_ALARM";
		permission_name[106] = "SET_ALWAYS_FINISH";
		permission_name[107] = "SET_ANIMATION_SCALE";
		permission_name[108] = "SET_DEBUG_APP";
		permission_name[109] = "SET_PREFERRED_APPLICATIONS";
		permission_name[110] = "SET_PROCESS_LIMIT";
		permission_name[111] = "SET_TIME";
		permission_name[112] = "SET_TIME_ZONE";
		permission_name[113] = "SET_WALLPAPER";
		permission_name[114] = "SET_WALLPAPER_HINTS";
		permission_name[115] = "SIGNAL_PERSISTENT_PROCESSES";
		permission_name[116] = "STATUS_BAR";
		permission_name[117] = "SYSTEM_ALERT_WINDOW";
		permission_name[118] = "TRANSMIT_IR";
		permission_name[119] = "UNINSTALL_SHORTCUT";
		permission_name[120] = "UPDATE_DEVICE_STATS";
		permission_name[121] = "USE_FINGERPRINT";
		permission_name[122] = "USE_SIP";
		permission_name[123] = "VIBRATE";
		permission_name[124] = "WAKE_LOCK";
		permission_name[125] = "WRITE_APN_SETTINGS";
		permission_name[126] = "WRITE_CALENDAR";
		permission_name[127] = "WRITE_CALL_LOG";
		permission_name[128] = "WRITE_CONTACTS";
		permission_name[129] = "WRITE_EXTERNAL_STORAGE";
		permission_name[130] = "WRITE_GSERVICES";
		permission_name[131] = "WRITE_SECURE_SETTINGS";
		permission_name[132] = "WRITE_SETTINGS";
		permission_name[133] = "WRITE_SYNC_SETTINGS";
		permission_name[134] = "WRITE_VOICEMAIL";
		permission_name[135] = "READ_SOCIAL_STREAM";
		permission_name[136] = "WRITE_SOCIAL_STREAM";
		permission_name[137] = "ACCESS_ALL_DOWNLOADS";
		permission_name[138] = "ACCESS_DOWNLOAD_MANAGER";
		permission_name[139] = "ACCESS_DOWNLOAD_MANAGER_ADVANCED";
		permission_name[140] = "ACCESS_NOTIFICATIONSMANAGE_DEVICE_ADMIN";
		permission_name[141] = "BACKUP";
		permission_name[142] = "CHANGE_WIMAX_STATE";
		permission_name[143] = "DOWNLOAD_CACHE_NON_PURGEABLE";
		permission_name[144] = "DOWNLOAD_WITHOUT_NOTIFICATION";
		permission_name[145] = "CLEAR_APP_USER_DATA";
		permission_name[146] = "CONFIGURE_WIFI_DISPLAY";
		permission_name[147] = "CONTROL_WIFI_DISPLAY";
		permission_name[148] = "COPY_PROTECTED_DATA";
		permission_name[149] = "DEVICE_POWER";
		permission_name[150] = "FORCE_STOP_PACKAGES";
		permission_name[151] = "HARDWARE_TEST";
		permission_name[152] = "INTERACT_ACROSS_USERS_FULL";
		permission_name[153] = "MANAGE_DEVICE_ADMINS";
		permission_name[154] = "MANAGE_USB";
		permission_name[155] = "MANAGE_USERS";
		permission_name[156] = "MODIFY_NETWORK_ACCOUNTING";
		permission_name[157] = "MOVE_PACKAGE";
		permission_name[158] = "READ_PROFILE";
		permission_name[159] = "READ_USER_DIRECTORY";
		permission_name[160] = "USE_CREDENTIALS";

		// Each description is looked up from a string resource with the same name as the
		// permission, so the text follows the device locale. This order must match the name list
		// above, or names and descriptions would be paired wrongly in the report.
		permission_beschreibung[0] = getResources().getString(R.string.ACCESS_CHECKIN_PROPERTIES);
		permission_beschreibung[1] = getResources().getString(R.string.ACCESS_COARSE_LOCATION);
		permission_beschreibung[2] = getResources().getString(R.string.ACCESS_FINE_LOCATION);
		permission_beschreibung[3] = getResources().getString(R.string.ACCESS_LOCATION_EXTRA_COMMANDS);
		permission_beschreibung[4] = getResources().getString(R.string.ACCESS_NETWORK_STATE);
		permission_beschreibung[5] = getResources().getString(R.string.ACCESS_NOTIFICATION_POLICY);
		permission_beschreibung[6] = getResources().getString(R.string.ACCESS_WIFI_STATE);
		permission_beschreibung[7] = getResources().getString(R.string.ACCOUNT_MANAGER);
		permission_beschreibung[8] = getResources().getString(R.string.ADD_VOICEMAIL);
		permission_beschreibung[9] = getResources().getString(R.string.BATTERY_STATS);
		permission_beschreibung[10] = getResources().getString(R.string.BIND_ACCESSIBILITY_SERVICE);
		permission_beschreibung[11] = getResources().getString(R.string.BIND_APPWIDGET);
		permission_beschreibung[12] = getResources().getString(R.string.BIND_CARRIER_MESSAGING_SERVICE);
		permission_beschreibung[13] = getResources().getString(R.string.BIND_CARRIER_SERVICES);
		permission_beschreibung[14] = getResources().getString(R.string.BIND_CHOOSER_TARGET_SERVICE);
		permission_beschreibung[15] = getResources().getString(R.string.BIND_DEVICE_ADMIN);
		permission_beschreibung[16] = getResources().getString(R.string.BIND_DREAM_SERVICE);
		permission_beschreibung[17] = getResources().getString(R.string.BIND_INCALL_SERVICE);
		permission_beschreibung[18] = getResources().getString(R.string.BIND_INPUT_METHOD);
		permission_beschreibung[19] = getResources().getString(R.string.BIND_MIDI_DEVICE_SERVICE);
		permission_beschreibung[20] = getResources().getString(R.string.BIND_NFC_SERVICE);
		permission_beschreibung[21] = getResources().getString(R.string.BIND_NOTIFICATION_LISTENER_SERVICE);
		permission_beschreibung[22] = getResources().getString(R.string.BIND_PRINT_SERVICE);
		permission_beschreibung[23] = getResources().getString(R.string.BIND_REMOTEVIEW);
		permission_beschreibung[24] = getResources().getString(R.string.BIND_TELECOM_CONNECTION_SERVICE);
		permission_beschreibung[25] = getResources().getString(R.string.BIND_TEXT_SERVICE);
		permission_beschreibung[26] = getResources().getString(R.string.BIND_TV_INPUT);
		permission_beschreibung[27] = getResources().getString(R.string.BIND_VOICE_INTERACTION);
		permission_beschreibung[28] = getResources().getString(R.string.BIND_VPN_SERVICE);
		permission_beschreibung[29] = getResources().getString(R.string.BIND_WALLPAPER);
		permission_beschreibung[30] = getResources().getString(R.string.BLUETOOTH);
		permission_beschreibung[31] = getResources().getString(R.string.BLUETOOTH_ADMIN);
		permission_beschreibung[32] = getResources().getString(R.string.BLUETOOTH_PRIVILEGED);
		permission_beschreibung[33] = getResources().getString(R.string.BODY_SENSORS);
		permission_beschreibung[34] = getResources().getString(R.string.BROADCAST_PACKAGE_REMOVED);
		permission_beschreibung[35] = getResources().getString(R.string.BROADCAST_SMS);
		permission_beschreibung[36] = getResources().getString(R.string.BROADCAST_STICKY);
		permission_beschreibung[37] = getResources().getString(R.string.BROADCAST_WAP_PUSH);
		permission_beschreibung[38] = getResources().getString(R.string.CALL_PHONE);
		permission_beschreibung[39] = getResources().getString(R.string.CALL_PRIVILEGED);
		permission_beschreibung[40] = getResources().getString(R.string.CAMERA);
		permission_beschreibung[41] = getResources().getString(R.string.CAPTURE_AUDIO_OUTPUT);
		permission_beschreibung[42] = getResources().getString(R.string.CAPTURE_SECURE_VIDEO_OUTPUT);
		permission_beschreibung[43] = getResources().getString(R.string.CAPTURE_VIDEO_OUTPUT);
		permission_beschreibung[44] = getResources().getString(R.string.CHANGE_COMPONENT_ENABLED_STATE);
		permission_beschreibung[45] = getResources().getString(R.string.CHANGE_CONFIGURATION);
		permission_beschreibung[46] = getResources().getString(R.string.CHANGE_NETWORK_STATE);
		permission_beschreibung[47] = getResources().getString(R.string.CHANGE_WIFI_MULTICAST_STATE);
		permission_beschreibung[48] = getResources().getString(R.string.CHANGE_WIFI_STATE);
		permission_beschreibung[49] = getResources().getString(R.string.CLEAR_APP_CACHE);
		permission_beschreibung[50] = getResources().getString(R.string.CONTROL_LOCATION_UPDATES);
		permission_beschreibung[51] = getResources().getString(R.string.DELETE_CACHE_FILES);
		permission_beschreibung[52] = getResources().getString(R.string.DELETE_PACKAGES);
		permission_beschreibung[53] = getResources().getString(R.string.DIAGNOSTIC);
		permission_beschreibung[54] = getResources().getString(R.string.DISABLE_KEYGUARD);
		permission_beschreibung[55] = getResources().getString(R.string.DUMP);
		permission_beschreibung[56] = getResources().getString(R.string.EXPAND_STATUS_BAR);
		permission_beschreibung[57] = getResources().getString(R.string.FACTORY_TEST);
		permission_beschreibung[58] = getResources().getString(R.string.FLASHLIGHT);
		permission_beschreibung[59] = getResources().getString(R.string.GET_ACCOUNTS);
		permission_beschreibung[60] = getResources().getString(R.string.GET_ACCOUNTS_PRIVILEGED);
		permission_beschreibung[61] = getResources().getString(R.string.GET_PACKAGE_SIZE);
		permission_beschreibung[62] = getResources().getString(R.string.GET_TASKS);
		permission_beschreibung[63] = getResources().getString(R.string.GLOBAL_SEARCH);
		permission_beschreibung[64] = getResources().getString(R.string.INSTALL_LOCATION_PROVIDER);
		permission_beschreibung[65] = getResources().getString(R.string.INSTALL_PACKAGES);
		permission_beschreibung[66] = getResources().getString(R.string.INSTALL_SHORTCUT);
		permission_beschreibung[67] = getResources().getString(R.string.INTERNET);
		permission_beschreibung[68] = getResources().getString(R.string.KILL_BACKGROUND_PROCESSES);
		permission_beschreibung[69] = getResources().getString(R.string.LOCATION_HARDWARE);
		permission_beschreibung[70] = getResources().getString(R.string.MANAGE_DOCUMENTS);
		permission_beschreibung[71] = getResources().getString(R.string.MASTER_CLEAR);
		permission_beschreibung[72] = getResources().getString(R.string.MEDIA_CONTENT_CONTROL);
		permission_beschreibung[73] = getResources().getString(R.string.MODIFY_AUDIO_SETTINGS);
		permission_beschreibung[74] = getResources().getString(R.string.MODIFY_PHONE_STATE);
		permission_beschreibung[75] = getResources().getString(R.string.MOUNT_FORMAT_FILESYSTEMS);
		permission_beschreibung[76] = getResources().getString(R.string.MOUNT_UNMOUNT_FILESYSTEMS);
		permission_beschreibung[77] = getResources().getString(R.string.NFC);
		permission_beschreibung[78] = getResources().getString(R.string.PACKAGE_USAGE_STATS);
		permission_beschreibung[79] = getResources().getString(R.string.PERSISTENT_ACTIVITY);
		permission_beschreibung[80] = getResources().getString(R.string.PROCESS_OUTGOING_CALLS);
		permission_beschreibung[81] = getResources().getString(R.string.READ_CALENDAR);
		permission_beschreibung[82] = getResources().getString(R.string.READ_CALL_LOG);
		permission_beschreibung[83] = getResources().getString(R.string.READ_CONTACTS);
		permission_beschreibung[84] = getResources().getString(R.string.READ_EXTERNAL_STORAGE);
		permission_beschreibung[85] = getResources().getString(R.string.READ_FRAME_BUFFER);
		permission_beschreibung[86] = getResources().getString(R.string.READ_INPUT_STATE);
		permission_beschreibung[87] = getResources().getString(R.string.READ_LOGS);
		permission_beschreibung[88] = getResources().getString(R.string.READ_PHONE_STATE);
		permission_beschreibung[89] = getResources().getString(R.string.READ_SMS);
		permission_beschreibung[90] = getResources().getString(R.string.READ_SYNC_SETTINGS);
		permission_beschreibung[91] = getResources().getString(R.string.READ_SYNC_STATS);
		permission_beschreibung[92] = getResources().getString(R.string.READ_VOICEMAIL);
		permission_beschreibung[93] = getResources().getString(R.string.REBOOT);
		permission_beschreibung[94] = getResources().getString(R.string.RECEIVE_BOOT_COMPLETED);
		permission_beschreibung[95] = getResources().getString(R.string.RECEIVE_MMS);
		permission_beschreibung[96] = getResources().getString(R.string.RECEIVE_SMS);
		permission_beschreibung[97] = getResources().getString(R.string.RECEIVE_WAP_PUSH);
		permission_beschreibung[98] = getResources().getString(R.string.RECORD_AUDIO);
		permission_beschreibung[99] = getResources().getString(R.string.REORDER_TASKS);
		permission_beschreibung[100] = getResources().getString(R.string.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		permission_beschreibung[101] = getResources().getString(R.string.REQUEST_INSTALL_PACKAGES);
		permission_beschreibung[102] = getResources().getString(R.string.RESTART_PACKAGES);
		permission_beschreibung[103] = getResources().getString(R.string.SEND_RESPOND_VIA_MESSAGE);
		permission_beschreibung[104] = getResources().getString(R.string.SEND_SMS);
		permission_beschreibung[105] = getResources().getString(R.string.SET_ALARM);
		permission_beschreibung[106] = getResources().getString(R.string.SET_ALWAYS_FINISH);
		permission_beschreibung[107] = getResources().getString(R.string.SET_ANIMATION_SCALE);
		permission_beschreibung[108] = getResources().getString(R.string.SET_DEBUG_APP);
		permission_beschreibung[109] = getResources().getString(R.string.SET_PREFERRED_APPLICATIONS);
		permission_beschreibung[110] = getResources().getString(R.string.SET_PROCESS_LIMIT);
		permission_beschreibung[111] = getResources().getString(R.string.SET_TIME);
		permission_beschreibung[112] = getResources().getString(R.string.SET_TIME_ZONE);
		permission_beschreibung[113] = getResources().getString(R.string.SET_WALLPAPER);
		permission_beschreibung[114] = getResources().getString(R.string.SET_WALLPAPER_HINTS);
		permission_beschreibung[115] = getResources().getString(R.string.SIGNAL_PERSISTENT_PROCESSES);
		permission_beschreibung[116] = getResources().getString(R.string.STATUS_BAR);
		permission_beschreibung[117] = getResources().getString(R.string.SYSTEM_ALERT_WINDOW);
		permission_beschreibung[118] = getResources().getString(R.string.TRANSMIT_IR);
		permission_beschreibung[119] = getResources().getString(R.string.UNINSTALL_SHORTCUT);
		permission_beschreibung[120] = getResources().getString(R.string.UPDATE_DEVICE_STATS);
		permission_beschreibung[121] = getResources().getString(R.string.USE_FINGERPRINT);
		permission_beschreibung[122] = getResources().getString(R.string.USE_SIP);
		permission_beschreibung[123] = getResources().getString(R.string.VIBRATE);
		permission_beschreibung[124] = getResources().getString(R.string.WAKE_LOCK);
		permission_beschreibung[125] = getResources().getString(R.string.WRITE_APN_SETTINGS);
		permission_beschreibung[126] = getResources().getString(R.string.WRITE_CALENDAR);
		permission_beschreibung[127] = getResources().getString(R.string.WRITE_CALL_LOG);
		permission_beschreibung[128] = getResources().getString(R.string.WRITE_CONTACTS);
		permission_beschreibung[129] = getResources().getString(R.string.WRITE_EXTERNAL_STORAGE);
		permission_beschreibung[130] = getResources().getString(R.string.WRITE_GSERVICES);
		permission_beschreibung[131] = getResources().getString(R.string.WRITE_SECURE_SETTINGS);
		permission_beschreibung[132] = getResources().getString(R.string.WRITE_SETTINGS);
		permission_beschreibung[133] = getResources().getString(R.string.WRITE_SYNC_SETTINGS);
		permission_beschreibung[134] = getResources().getString(R.string.WRITE_VOICEMAIL);
		permission_beschreibung[135] = getResources().getString(R.string.READ_SOCIAL_STREAM);
		permission_beschreibung[136] = getResources().getString(R.string.WRITE_SOCIAL_STREAM);
		permission_beschreibung[137] = getResources().getString(R.string.ACCESS_ALL_DOWNLOADS);
		permission_beschreibung[138] = getResources().getString(R.string.ACCESS_DOWNLOAD_MANAGER);
		permission_beschreibung[139] = getResources().getString(R.string.ACCESS_DOWNLOAD_MANAGER_ADVANCED);
		permission_beschreibung[140] = getResources().getString(R.string.ACCESS_NOTIFICATIONSMANAGE_DEVICE_ADMIN);
		permission_beschreibung[141] = getResources().getString(R.string.BACKUP);
		permission_beschreibung[142] = getResources().getString(R.string.CHANGE_WIMAX_STATE);
		permission_beschreibung[143] = getResources().getString(R.string.DOWNLOAD_CACHE_NON_PURGEABLE);
		permission_beschreibung[144] = getResources().getString(R.string.DOWNLOAD_WITHOUT_NOTIFICATION);
		permission_beschreibung[145] = getResources().getString(R.string.CLEAR_APP_USER_DATA);
		permission_beschreibung[146] = getResources().getString(R.string.CONFIGURE_WIFI_DISPLAY);
		permission_beschreibung[147] = getResources().getString(R.string.CONTROL_WIFI_DISPLAY);
		permission_beschreibung[148] = getResources().getString(R.string.COPY_PROTECTED_DATA);
		permission_beschreibung[149] = getResources().getString(R.string.DEVICE_POWER);
		permission_beschreibung[150] = getResources().getString(R.string.FORCE_STOP_PACKAGES);
		permission_beschreibung[151] = getResources().getString(R.string.HARDWARE_TEST);
		permission_beschreibung[152] = getResources().getString(R.string.INTERACT_ACROSS_USERS_FULL);
		permission_beschreibung[153] = getResources().getString(R.string.MANAGE_DEVICE_ADMINS);
		permission_beschreibung[154] = getResources().getString(R.string.MANAGE_USB);
		permission_beschreibung[155] = getResources().getString(R.string.MANAGE_USERS);
		permission_beschreibung[156] = getResources().getString(R.string.MODIFY_NETWORK_ACCOUNTING);
		permission_beschreibung[157] = getResources().getString(R.string.MOVE_PACKAGE);
		permission_beschreibung[158] = getResources().getString(R.string.READ_PROFILE);
		permission_beschreibung[159] = getResources().getString(R.string.READ_USER_DIRECTORY);
		permission_beschreibung[160] = getResources().getString(R.string.USE_CREDENTIALS);

	}

	/**
	 * Runs in three phases: it writes the report to internal storage, reads the file back into the
	 * text field, and copies that text to the public Documents directory. A write failure returns
	 * early. A missing or read-only directory only logs, and the read-back still runs.
	 */
	public void onClick(View view) {

		// The field's text is used verbatim as a name relative to the SecProv directory. No
		// extension or check is added.
		filename = edit_text.getText().toString();

		FileOutputStream outputStream = null;
		FileInputStream inputStream = null;
		// Must run before the exists/canWrite checks. The result of mkdir is not checked, so a
		// failed create only shows up as dir.exists() being false.
		createInternalDirectory();
		File dir = new File(getFilesDir(), "SecProv");

		// If this test fails, the whole write is skipped, "E3" is logged, and control falls
		// through to the read-back. The nested checks below repeat the same test.
		if (dir.exists() && dir.canWrite()) {

			if (dir.exists() && dir.canWrite()) {

				// The path is the directory's string form plus "/" and the name, which matches the
				// path used for the open below and for the read-back.
				File file_save = new File(dir + "/" + filename);

				try {
					// createNewFile returns false when the file already exists, and that result is
					// ignored. The stream opened below truncates the file in either case. A
					// failure here is only logged, and the open below then reports the problem.
					file_save.createNewFile();
				} catch (IOException e1) {
					Log.e(LOGTAG, "error creating file" + filename, e1);
				}

				((LinearLayout) super.findViewById(R.id.datei_name)).removeAllViews();
				((LinearLayout) super.findViewById(R.id.button_save)).removeAllViews();

				// The containers datei_name and button_save have already been emptied just above,
				// whatever the outcome of the write below.
				if (dir.exists() && dir.canWrite()) {
					try {
						// This constructor opens without append, so an older file with the same
						// name is overwritten from the start.
						outputStream = new FileOutputStream(dir + "/" + filename);
						try {
							// Text is encoded with the platform default charset, and the read-back
							// below decodes with the same default.
							outputStream.write((getResources().getString(R.string.perm_save_title) + "\n\n")
									.getBytes());

							// Datum
							Calendar c = Calendar.getInstance();

							// German devices get day-first dates with dots, the label "DATUM" and
							// a blank line after it. All other languages get year-first ISO-style
							// dates, the label "DATE" and only a single newline. In both cases the
							// time uses the 24-hour HH field.
							if (getResources().getConfiguration().locale.getLanguage().equals("de")) {
								SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN);
								outputStream.write(("DATUM " + sdf.format(c.getTime()) + "\n\n").getBytes());
							} else {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
								outputStream.write(("DATE " + sdf.format(c.getTime()) + "\n").getBytes());

							}

							// Each entry takes two writes: the numbered name on one line, then the
							// description followed by a blank line. For example, i = 0 writes
							// "1.ACCESS_CHECKIN_PROPERTIES" and then that permission's
							// description.
							for (int i = 0; i < permission_name.length; i++) {
								outputStream.write(((i + 1) + "." + permission_name[i] + "\n").getBytes());
								outputStream.write((permission_beschreibung[i] + "\n\n").getBytes());

							}
						} catch (FileNotFoundException e) {
							Log.e(LOGTAG, "ERROR", e);
						} catch (IOException e) {
							// A write error shows the message in the text field and returns. The
							// finally block of the enclosing try still runs before the return, so
							// the stream is flushed and closed.
							Log.e(LOGTAG, "ERROR", e);
							edit_text.setText("Unable to read/write file" + filename);
							return;
						}
					} catch (FileNotFoundException e) {
						// Opening the output stream failed, so outputStream is still null. The
						// finally block skips closing, and the method returns before the
						// read-back.
						Log.e(LOGTAG, "ERROR", e);
						edit_text.setText("Unable to read/write file" + filename);
						return;
					}

					finally {
						// The stream is closed here before the read-back below, so the reader
						// sees everything written. Errors while closing are swallowed.
						if (outputStream != null) {

							try {
								// The flush comes before close so that all bytes reach the file
								// before the read-back opens it.
								outputStream.flush();
								outputStream.close();
							} catch (IOException e) {
								// ignored
							}
						}

					}

				} else {
					// Logged only. The user sees no message here, and the read-back below still
					// runs.
					Log.e(LOGTAG, "E1 all_permissions.txt");
				}

			} else {
				// Logged only, like E1 and E3, and execution falls through to the read-back.
				Log.e(LOGTAG, "E2 all_permissions.txt");
			}
		} else {
			// The directory was missing or not writable. Nothing was written, and the read-back
			// below may still find a file left by an earlier save.
			Log.e(LOGTAG, "E3 all_permissions.txt");
		}

		// A failed write has returned above. This checks only the directory, so when the
		// directory was not writable it may open a file that was never created.
		if (dir.exists() && dir.canRead()) {
			// The outer try catches a failure to open the file, such as a FileNotFoundException
			// when no file with this name exists. The inner try covers reading and the public
			// copy.
			try {
				inputStream = new FileInputStream(dir + "/" + filename);
				try {
					// The buffer is sized by available(), which for a local file is the number of
					// bytes left. The loop calls read until it returns 0 or -1. For an empty file
					// the buffer has length 0, the first read returns 0, and the field ends up
					// empty.
					byte[] buffer = new byte[inputStream.available()];
					while (inputStream.read(buffer) > 0)
						;
					// Decoding with the platform default charset matches the getBytes() calls used
					// for writing, so the text round-trips unchanged.
					edit_text.setText(new String(buffer));

					// The public copy uses the same name as the internal file. An IOException
					// from writeIntoFile, an open failure included, is only logged below.
					writeIntoFile(this, filename, new String(buffer));
				} catch (IOException e) {
					// Read errors and writeIntoFile errors end up here. They are only logged, and
					// the field keeps whatever it was last set to.
					Log.e(LOGTAG, e.getMessage(), e);
				} finally {
					if (inputStream != null) {
						try {
							// The input stream is closed in finally even if reading or the public
							// copy threw, and a close error is swallowed.
							inputStream.close();
						} catch (IOException e) {
							// ignored
						}
					}
				}
			} catch (IOException e) {
				// Reached mainly when the FileInputStream cannot be opened, for example when the
				// directory is readable but the named file does not exist. Only a log entry
				// results, with no message in the field.
				Log.e(LOGTAG, e.getMessage(), e);
			}

		} else {
			// The directory is missing or unreadable, so the field gets an error text that
			// directly concatenates the name with no separating space.
			edit_text.setText("Unable to read/write file" + filename);
		}

	}

	/**
	 * Returns today's date as day.month.year through formatDate, using the default time zone and
	 * locale of Calendar.getInstance().
	 */
	private static String setDateText() {
		return formatDate(Calendar.getInstance());
	}

	/**
	 * Calendar.MONTH is zero-based, so 1 is added. For example, DAY_OF_MONTH 7 and MONTH 0 give
	 * "07.01." followed by the year. The day and month are padded to two digits, and the year is
	 * not padded.
	 */
	private static String formatDate(Calendar cal) {

		return pad(cal.get(Calendar.DAY_OF_MONTH)) + "." + pad(cal.get(Calendar.MONTH) + 1) + "."
				+ cal.get(Calendar.YEAR);

	}

	/**
	 * Adds a leading zero to single-digit values: 7 becomes "07" and 12 stays "12". This gives the
	 * day and month in formatDate a fixed width.
	 */
	private static String pad(int number) {
		if (number >= 10) {
			return String.valueOf(number);
		} else {
			return "0" + String.valueOf(number);
		}
	}

	/**
	 * mkdir creates only the last path level. That is enough here because getFilesDir() returns an
	 * existing directory. Its boolean result is ignored, and callers test dir.exists() themselves.
	 */
	void createInternalDirectory() {
		File directory = new File(getFilesDir(), "SecProv");
		if (!directory.exists()) {
			directory.mkdir();
		}
	}

	/**
	 * Copies the given text to a file of the same name in the shared Documents directory,
	 * replacing any earlier content. Every failure is thrown as an IOException to the caller,
	 * which in onClick is only logged.
	 */
	public void writeIntoFile(Context context, String fileName, String data) throws IOException {

		// The Documents directory is not created here. If it does not exist, createNewFile below
		// throws an IOException and nothing is written.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
				fileName);
		file.createNewFile(); // if file already exists will do nothing

		FileOutputStream oFile = null;
		try {
			// The false argument means truncate instead of append, so a longer older file is fully
			// replaced rather than partly kept.
			oFile = new FileOutputStream(file, false);
		} catch (FileNotFoundException e) {
			// The open failure stays a FileNotFoundException, which callers catch as an
			// IOException.
			throw e;
		}
		try {
			// The data is encoded with the platform default charset, as in onClick. The finally
			// block closes the stream even if write throws, and the write error is still passed to
			// the caller.
			oFile.write(data.getBytes());
		} finally {
			oFile.close();
		}
	}

}
