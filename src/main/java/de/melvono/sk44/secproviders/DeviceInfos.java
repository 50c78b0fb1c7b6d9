/*
 * Builds a plain-text device report when the save button is pressed, covering locale, build, CPU,
 * display, battery, sensors, memory and cameras. It writes the report to a file in the app's
 * private SecProv folder, reads that file back into the text view, and copies it to the shared
 * Documents folder under the same name. onCreate wires up the ad banner, the name field and the
 * button, and onClick drives the rest of the flow. onClick calls getDeviceSuperInfo, getMemoryInfo
 * and getCameraParameters in that order, so the report sections appear in that order. Some helpers
 * read /proc and /sys directly, or run cat on /proc/cpuinfo, rather than using platform APIs.
 */
package de.melvono.sk44.secproviders;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class DeviceInfos extends Activity implements View.OnClickListener  {

	/**
	 * Tag for every Log call in this class except the catch in getDeviceSuperInfo, which uses its
	 * own tag.
	 */
	private final static String LOGTAG = "FileStorage";
	/**
	 * Serves first as the file-name input and later as the report display. onClick reads the name
	 * from it, then overwrites it with the file contents or an error message.
	 */
	TextView edit_text;
	TextView file_name;
	Button save;
	SensorManager sensorManager;
	BatteryManager batteryManager;
	public static TextView log_view;
	String m_log_view = "";
	/**
	 * Filled by getDeviceSuperInfo from the sensor service, which also overwrites sensorManager on
	 * each report.
	 */
	List<Sensor> sensors;
	/**
	 * Default name shown in edit_text at start. Each click replaces it with whatever the user has
	 * typed.
	 */
	String filename = "devicetest.txt";
	private AdView adView;

	/**
	 * Loads the layout, starts the banner ad request and puts the default file name into the input
	 * field. It also registers this activity as the save button's listener, so each press runs
	 * onClick.
	 */
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.sec_provider);

	      adView = findViewById(R.id.adView2);
	 	   AdRequest adRequest = new AdRequest.Builder().build();
	 	   adView.loadAd(adRequest);  	  
	     
	      edit_text = findViewById(R.id.edit_text);
	      edit_text.setText(filename);
	      save = findViewById(R.id.save);
	      save.setOnClickListener(this);
	      file_name = findViewById(R.id.filename);
	   }

	   @Override
	   public void onClick(View v) {
		   // The name is joined to the folder path exactly as typed, both here and for the public
		   // copy in writeIntoFile.
		   filename = edit_text.getText().toString();
		   // This must run before the exists/canWrite test below; otherwise, on first use the
		   // folder would not exist yet and the whole write branch would be skipped.
		   this.createInternalDirectory();
			File internalDir = new File(getFilesDir(), "SecProv");
			if (!(internalDir.exists() && internalDir.canWrite())) {
				Log.e(LOGTAG, "E3 devicestest.txt");
			} else {
				if (internalDir.exists() && internalDir.canWrite()) {
							File file = new File(internalDir + "/" + filename);  
							try {
								// The boolean result is ignored; an existing file is fine because
								// the stream opened below truncates it anyway.
								file.createNewFile();
							} catch (IOException ioe) {
								Log.e(LOGTAG, "error creating file" + filename, ioe);
							}
  
							// Removes the contents of the name row and the button row from the
							// layout before the report is written.
							LinearLayout nameLayout = findViewById(R.id.datei_name);
							nameLayout.removeAllViews();
							LinearLayout buttonLayout = findViewById(R.id.button_save);
							buttonLayout.removeAllViews();
  
							if (internalDir.exists() && internalDir.canWrite()) {
								FileOutputStream outFile = null;
								try {
									// Opening without append truncates the file, so each save
									// replaces the previous report instead of adding to it.
									outFile = new FileOutputStream(internalDir + "/" + filename);  
									// The first line is the localized title resource; getBytes
									// encodes it with the platform default charset, as for every
									// write below.
									String writeData = getResources().getString(R.string.device_save_title) + "\n";
									outFile.write(writeData.getBytes());
									
 									Calendar c = Calendar.getInstance();
 									// A German UI gets a day-first timestamp labelled DATUM; every
 									// other language gets year-month-day labelled DATE.
 									if(getResources().getConfiguration().locale.getLanguage().equals("de")) {
 									String formattedDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN).format(c.getTime());
 									writeData = "DATUM " + formattedDate + "\n";
 									outFile.write(writeData.getBytes());
 									} else {
 									String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(c.getTime());
 									writeData = "DATE " + formattedDate + "\n";
 									outFile.write(writeData.getBytes());
 									}			
									
									
									// Each section string starts with newlines, so the three
									// blocks stack under the date line in call order.
									writeData = getDeviceSuperInfo();
									outFile.write(writeData.getBytes());
									writeData = getMemoryInfo();
									outFile.write(writeData.getBytes());
									writeData = getCameraParameters();
									outFile.write(writeData.getBytes());
									
									
									
								} catch(FileNotFoundException e) {
									// An open or write failure shows a message and returns before
									// the read-back; the finally below still closes the stream.
									Log.e(LOGTAG, "ERROR", e);
									edit_text.setText("Unable to read/write file " + filename);
									return;
								} catch(IOException io) {
									Log.e(LOGTAG, "ERROR", io);
									edit_text.setText("Unable to read/write file " + filename);
									return;
								} finally {
									// Flush and close also run on the early returns above, and any
									// error while closing is swallowed.
									if (outFile != null) {
										try {
											outFile.flush();
											outFile.close();
										} catch(IOException ioe) {
										}
									}
								}
							} else {  
								Log.e(LOGTAG, "E1 devicestest.txt");
							}
 
				} else {  
					Log.e(LOGTAG, "E2 devicestest.txt");
				}  
			}
			Log.e(LOGTAG, "DIR" + internalDir);
			// The read-back runs whenever the folder is readable, even if the write branch was
			// skipped. A missing file raises FileNotFoundException, which the IOException catch
			// only logs.
			if (internalDir.exists() && internalDir.canRead()) {
				FileInputStream inFile = null;
				try {
					inFile = new FileInputStream(internalDir + "/" + filename);  
					// The buffer is sized from available(), and the loop re-reads into it from
					// offset 0 until read returns 0 or -1. For an empty file, the zero-length
					// buffer stops the loop at once.
					byte[] buffer = new byte[inFile.available()];  
					while (inFile.read(buffer) > 0);  
						edit_text.setText(new String(buffer));  
					// The copy to Documents happens after edit_text already shows the text. An
					// IOException from writeIntoFile lands in the catch below and is only logged.
					this.writeIntoFile(this, filename, new String(buffer));
				} catch(IOException io) {
					Log.e(LOGTAG, io.getMessage(), io);
				} finally {
					if (inFile != null) {
						try {
							inFile.close();
						} catch(IOException ex) {
					} 
				}
			}
				} else {  
						// Reached only when the SecProv folder is missing or unreadable.
						edit_text.setText("Unable to read/write file " + filename);
			}
	   }
	   
	   /**
	    * Returns the main report body as newline-led "label: value" lines, in the sections locale,
	    * manufacturer, OS, density, screen, battery and sensors. All of it runs in one try, so any
	    * exception stops the build and returns only the text gathered up to that point.
	    */
	   private String getDeviceSuperInfo() {
		   String result = "";
		   try {
		   String loaded_locale = getResources().getConfiguration().locale.toString();
		   result = result + "\nLocale: " + loaded_locale;
		   result += "\n\n MANUFACTURER - INFOS";
		   result += "\n TYPE: " + android.os.Build.TYPE;
		   result += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
		   result += "\n MANUFACTURER: " + android.os.Build.MANUFACTURER;
		   result += "\n DEVICE: " + android.os.Build.DEVICE;
		   result += "\n MODEL: " + android.os.Build.MODEL;
		   result += "\n PRODUCT: " + android.os.Build.PRODUCT;
		   result += "\n BRAND: " + android.os.Build.BRAND;
		   result += "\n DISPLAY BUILD: " + android.os.Build.DISPLAY;
		   result += "\n CPU_ABI: " + android.os.Build.CPU_ABI;
		   result += "\n CPU_ABI2: " + android.os.Build.CPU_ABI2;
		   // getNumCores counts the cpuN entries under /sys, while readCPUinfo inserts the whole
		   // multi-line /proc/cpuinfo text after the label.
		   result += "\n NUMBER OF CORES: " + getNumCores();
		   result += "\n MORE CPU INFOS: " + this.readCPUinfo();

		   result += "\n FINGERPRINT: " + android.os.Build.FINGERPRINT;
		   result += "\n HARDWARE: " + android.os.Build.HARDWARE;
		   result += "\n\n OS - INFOS";
		   result += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
		   result += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
		   result += "\n ANDROID BUILD RELEASE: " + android.os.Build.VERSION.RELEASE;
		   result += "\n BOOTLOADER: " + android.os.Build.BOOTLOADER;
		   result += "\n Build ID: " + android.os.Build.ID;
		   result += "\n SERIAL: " + android.os.Build.SERIAL;
		   result += "\n TIME: " + android.os.Build.TIME;
		   result += "\n USER: " + android.os.Build.USER;
		   result += "\n HOST: " + android.os.Build.HOST;
			   DisplayMetrics metrics = new DisplayMetrics();
			   getWindowManager().getDefaultDisplay().getMetrics(metrics);

			   result += "\n\n DENSITY - INFOS";
			   result += "\n DENSITY: " + metrics.density;
			   result += "\n DENSITY-dpi: " + metrics.densityDpi;
			   result += "\n SCALED DENSITY: " + metrics.scaledDensity;
			   result += "\n xdpi: " + metrics.xdpi;
			   result += "\n ydpi: " + metrics.ydpi;
			   result += "\n\n DENSITY - REFERENZ";
			   // These are fixed DisplayMetrics constants, the same on every device, written so
			   // the measured densityDpi above can be compared with them.
			   result += "\n DENSITY_DEFAULT: " + DisplayMetrics.DENSITY_DEFAULT;
			   result += "\n DENSITY_LOW: " + DisplayMetrics.DENSITY_LOW;
			   result += "\n DENSITY_MEDIUM: " + DisplayMetrics.DENSITY_MEDIUM;
			   result += "\n DENSITY_HIGH: " + DisplayMetrics.DENSITY_HIGH; 

			   result += "\n\n SCREEN - INFOS";
			   result += "\n Height Pixels: " + metrics.heightPixels;
			   result += "\n Width Pixels: " + metrics.widthPixels;
			   
			   result += "\n\n BATTERY - INFOS";
			   // Registering a null receiver for the sticky battery broadcast returns its last
			   // Intent without subscribing, and every battery line reads extras from it.
			   Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			   int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0); 
			   result += "\n BATTERY HEALTH: " + convHealth(health);
			   int currentLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
 			   int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		       // Integer division truncates the percentage: level 7 on scale 9 gives 700 / 9 = 77.
		       // A scale of 0 would throw ArithmeticException and end the report here.
		       int percent = (currentLevel * 100) / scale;
		       result += "\n BATTERY LEVEL: " + String.valueOf(percent) + " %"; 
		       int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		       int decimals = 1;
		       // The temperature extra is in tenths of a degree Celsius and is rounded to one
		       // decimal. For example, 312 gives 31.2 °C, and 31.2 * 1.8 + 32 = 88.16, which
		       // rounds to 88.2 °F.
		       double temp1 = temp/(float)10;
		       double temp_nk = temp1*Math.pow(10,decimals);
		       double temp_d = Math.round(temp_nk);
		       temp_d = temp_d/(Math.pow(10, decimals));
		       double fahrenheit = (temp_d*(9.0/5)) + 32;
		       fahrenheit = Math.round(fahrenheit*Math.pow(10,decimals)); 
		       fahrenheit = fahrenheit/(Math.pow(10, decimals));
		       result += "\n BATTERY TEMPERATURE: " + fahrenheit + " F  = " + temp_d + " "  + Character.toString ((char) 0x00B0)+ "C";
			   result += "\n BATTERY TECHNOLOGY: " + batteryIntent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			   int millivolts = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			   // The voltage extra is in millivolts. For example, 3852 becomes 3.852 V, and
			   // three-decimal rounding keeps every millivolt digit.
			   double voltage = millivolts;
			   voltage = voltage/1000;
			   decimals = 3;
			   voltage = Math.round(voltage*Math.pow(10,decimals)); 
			   voltage = voltage/(Math.pow(10, decimals));
			   
			   result += "\n BATTERY VOLTAGE: " + voltage + " V";
			   // Only the charging and full states add a line; any other status, or the -1 used
			   // when the extra is absent, adds nothing.
			   int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			   boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
			   boolean isFull = status == BatteryManager.BATTERY_STATUS_FULL;
			  
			   if(isCharging) {
				   result += "\n BATTERY STATUS: BATTERY_STATUS_CHARGING";
			   }
			   if(isFull) {
				   result += "\n BATTERY STATUS: BATTERY_STATUS_FULL";
			   }
			   // As with status, only USB and AC add a line; other plug types, or being unplugged,
			   // leave the section without a plug entry.
			   int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			   boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			   boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
			   if(usbCharge) {
				   result += "\n BATTERY PLUGGED: BATTERY_PLUGGED_USB";
			   }
			   if(acCharge) {
				   result += "\n BATTERY PLUGGED: BATTERY_PLUGGED_AC";
			   }
			   // Sensors are numbered from 1 in the order the sensor service lists them.
			   int cnt = 1;
			   sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			   sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
			   
			   result += "\n\n SENSOR - INFOS";
			   for (Sensor s: sensors) {
				   result += "\n SENSOR " + cnt + ": " + s.getName();
				   cnt = cnt+1;
			   }

		   } catch (Exception e) {
			   Log.e("DEVICE SUPERINFO", "Error getting Device INFO");
		   }
		   return result;
	   }
	   
	   /**
	    * Combines the camera count with the front and back resolutions. A value of -1.0 means no
	    * camera of that facing exists or none could be opened.
	    */
	   private String getCameraParameters() {
		   Camera.CameraInfo info = new Camera.CameraInfo();
		   int numberOfCameras = Camera.getNumberOfCameras();
		   Log.e(LOGTAG, "NUMBER OF CAMERAS: " + numberOfCameras);
		   String writeData = "\n\n CAMERA - INFOS";
		   writeData = writeData + "\n NUMBER OF CAMERAS: " + numberOfCameras;
		   // Front is measured before back, and each helper opens and releases its cameras one at
		   // a time.
		   writeData = writeData + "\n CAMERA FRONT: " + getFrontCameraResolutionInMp() + " mega pixel";
		   writeData = writeData + "\n CAMERA BACK: " + getBackCameraResolutionInMp() + " mega pixel";
		   return writeData;
	   }
	   /**
	    * Scans every back-facing camera and keeps the largest supported picture size across all of
	    * them, since maxPixels is shared by the whole loop. The megapixel figure divides by 1024 *
	    * 1000, so 4000 x 3000 = 12,000,000 gives 11.71875.
	    */
	   public float getBackCameraResolutionInMp(){
	        int numberOfCameras = Camera.getNumberOfCameras();
	        float result = -1;
	        long maxPixels  = -1;
	        for (int i = 0; i < numberOfCameras; i++) {
	            Camera.CameraInfo info = new Camera.CameraInfo();
	            Camera.getCameraInfo(i, info);
	            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
	                // A camera that another app holds, or that the app may not use, throws here;
	                // it counts as missing, and an opened camera is always released.
	                Camera rearCam = null;
	                try {
	                    rearCam = Camera.open(i);
	                    Camera.Parameters cameraParams = rearCam.getParameters();
	                    for(int j=0; j<cameraParams.getSupportedPictureSizes().size(); j++){
	                        // The supported-size list is fetched again for each access, and the
	                        // pixel count is width times height.
	                        long pixels = cameraParams.getSupportedPictureSizes().get(j).width * cameraParams.getSupportedPictureSizes().get(j).height;
	                        if(pixels > maxPixels){
	                            maxPixels = pixels;
	                            result = (float)pixels/(1024*1000);
	                        }
	                    }
	                } catch (RuntimeException e) {
	                    Log.e(LOGTAG, "CAMERA " + i + " NOT AVAILABLE", e);
	                } finally {
	                    if (rearCam != null) {
	                        rearCam.release();
	                    }
	                }
	            }
	        }
	        return result;
	    }
	   
	   /**
	    * Same scan and megapixel formula as getBackCameraResolutionInMp, applied to front-facing
	    * cameras.
	    */
	   public float getFrontCameraResolutionInMp(){
		   int numberOfCameras = Camera.getNumberOfCameras();
		   float result = -1;
		   long maxPixels  = -1;
	    for (int i = 0; i < numberOfCameras; i++) {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(i, info);
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            // A busy or forbidden camera counts as missing, as for the back camera.
	            Camera frontCam = null;
	            try {
	                frontCam = Camera.open(i);
	                Camera.Parameters cameraParams = frontCam.getParameters();
	                for(int j=0; j<cameraParams.getSupportedPictureSizes().size(); j++){
	                    long pixels = cameraParams.getSupportedPictureSizes().get(j).width * cameraParams.getSupportedPictureSizes().get(j).height;
	                    if(pixels > maxPixels){
	                        maxPixels = pixels;
	                        result = (float)pixels/(1024*1000);
	                    }
	                }
	            } catch (RuntimeException e) {
	                Log.e(LOGTAG, "CAMERA " + i + " NOT AVAILABLE", e);
	            } finally {
	                if (frontCam != null) {
	                    frontCam.release();
	                }
	            }
	        }
	    }
	    return result;
	}
	   
	   private boolean checkCameraHardware(Context context) {
		    // Returns the package manager's answer for the general camera feature.
		    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
		        return true;
		    }
		    else {
		        return false;
		    }
		}
	   
	   
	   /**
	    * Reports available memory and the low-memory threshold, both given in bytes by
	    * ActivityManager.MemoryInfo. Each value is divided by 1024 to get KB; if that is at least
	    * 1000 it is divided again and labelled MB. For example, 1,610,612,736 bytes becomes
	    * 1,572,864 KB and then 1536.0 MB.
	    */
	   private String getMemoryInfo() {
		   ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		   	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		   	am.getMemoryInfo(mi);
  			float valf = mi.availMem;
  			String ext = " MB  ";
  			valf = valf/1024; 
  			if (valf >= 1000F) 
  			{ 
  				valf = valf/1024;
  				ext = " MB  "; 
  			}
  			else
  			{
  				ext = " KB  ";
  			}
  			// %.1f formats with the default locale, so the decimal separator can be a comma.
  			String sz = String.format("%.1f", valf) + ext;

		   String result = "\n\n MEMORY - INFOS";
		   result = result + "\n AVAILABLE INTERNAL MEMORY: " + sz;
		   valf = mi.threshold;
		   ext = " MB  ";
		   valf = valf/1024; 
		   if (valf >= 1000F) 
		   { 
			   valf = valf/1024;
			  
		   }
		   else
		   {
			   ext = " KB  ";
		   }
		   sz = String.format("%.1f", valf) + ext;
		   result = result + "\n THERESHOLD MEMORY: " + sz;
		   List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

		    Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pids)
		    {
		        pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName );
		    }                

		   return result;
	   }
	   

	   /**
	    * Samples the first line of /proc/stat twice, treating toks[4] as idle and the sum of toks
	    * 2, 3 and 5 to 8 as busy. It returns the busy delta over the total delta: a busy delta of
	    * 30 and an idle delta of 90 give 30 / 120 = 0.25. It returns 0 on IOException and NaN if
	    * neither counter moved.
	    */
	   private float readUsage() {
			 try {
 			    RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			    String load = reader.readLine();
			 
			    String[] toks = load.split(" +");  // Split on one or more spaces
			 
			    long idle1 = Long.parseLong(toks[4]);
			    long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
			          + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			 
			    try {
			        // The pause gives the kernel counters time to advance between the two samples.
			        Thread.sleep(360);
			    } catch (Exception e) {}
			    
			    // seek(0) lets the same reader fetch the first line again for the second sample
			    // before it is closed.
			    reader.seek(0);
			    load = reader.readLine();
			    reader.close();
			    toks = load.split(" +");
			    
			    long idle2 = Long.parseLong(toks[4]);
			    long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
			        + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			 
			    return (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
			    
			} catch (IOException ex) {
			    ex.printStackTrace();
			} 

        return 0;
			    }  
	   
	   
	   /**
	    * Counts the entries in /sys/devices/system/cpu whose names match cpu followed by digits.
	    * For example, cpu0 to cpu7 give 8, while cpufreq and cpuidle are skipped.
	    */
	   private int getNumCores() {
		   //Private Class to display only CPU devices in the directory listing
		    class CpuFilter implements FileFilter {
		        @Override
		        public boolean accept(File pathname) {
		            //Check if filename is "cpu", followed by one or more digits
		            if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
		                return true;
		            }
		            return false;
		        }      
		    }
		    
		    // listFiles returns null when the folder cannot be listed; the length access then
		    // throws, and the catch returns 1.
		    try {
		        //Get directory containing CPU info
		        File dir = new File("/sys/devices/system/cpu/");
		        //Filter to only list the devices we care about
		        File[] files = dir.listFiles(new CpuFilter());
		        //Return the number of cores (virtual CPU devices)
		        return files.length;
		    } catch(Exception e) {
		        //Default to return 1 core
		        return 1;
		    }
	   }
	   
	   /**
	    * Splitting on colons and newlines turns each cpuinfo label and its value into neighbouring
	    * tokens. The token after the first one containing BogoMIPS is returned, trimmed, so
	    * "BogoMIPS\t: 38.40" yields "38.40". The result is null when no token matches.
	    */
	   public static String getBogoMipsFromCpuInfo() {
		    String cpuInfoText = readCPUinfo();
		    String[] cpuInfo = cpuInfoText.split(":|\\n");

		    String cpuBogoMips = null;

		    for (int i = 0; i < cpuInfo.length; i++) {
		        if (cpuInfo[i].contains("BogoMIPS")) {
		            cpuBogoMips = cpuInfo[i + 1];
		            break;
		        }
		    }

		    if (cpuBogoMips != null) {
		        cpuBogoMips = cpuBogoMips.trim();
		    }

		    return cpuBogoMips;
		}
	   /**
	    * Runs cat on /proc/cpuinfo as a child process and reads its output in 1024-byte chunks.
	    * Each chunk is decoded separately, echoed to System.out and appended. If the process fails
	    * to start, the IOException is printed and an empty string is returned.
	    */
	   public static String readCPUinfo() {
		    ProcessBuilder cmd;
		    String result="";
		    InputStream in = null;

		    try {
		        String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
		        cmd = new ProcessBuilder(args);

		        Process process = cmd.start();
		        in = process.getInputStream();
		        byte[] re = new byte[1024];
		        int count;
		        while ((count = in.read(re)) != -1) {
		            System.out.println(new String(re, 0, count));
		            result = result + new String(re, 0, count);
		        }
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    } finally {
		        if (in != null) {
		            try {
		                in.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		    return result;
		}
	   

		private static String setDateText() {

			Calendar c = Calendar.getInstance(); 
			return formatDate(c);
		}
		
		/**
		 * Calendar.MONTH counts from 0, hence the + 1. Day and month are zero-padded to two
		 * digits, and the fields are joined with dots.
		 */
		private static String formatDate(Calendar date) {

			return pad(date.get(Calendar.DAY_OF_MONTH)) + "." +
					pad(date.get(Calendar.MONTH) + 1) + "." + date.get(Calendar.YEAR);
		}

		/**
		 * Single digits get a leading zero, so 7 becomes "07" while 12 stays "12".
		 */
		private static String pad(int field) {
			if (field >= 10)
				return String.valueOf(field);
			else
				return "0" + String.valueOf(field);
		}
		
	   /**
	    * The result of mkdir is ignored; onClick instead checks exists and canWrite afterwards.
	    */
	   void createInternalDirectory() {
		        File f = new File(getFilesDir(),"SecProv");
		        if(!f.exists()) {
		        	f.mkdir();
		        }
		}
		
		/**
		 * Copies str into a same-named file in the shared public Documents folder. Any IOException
		 * from creating, opening or writing reaches the caller.
		 */
		public void writeIntoFile(final Context context, final String fileName, final String str) throws IOException {
			final File directory = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOCUMENTS);
			final File file = new File(directory, fileName);
			file.createNewFile(); //create empty file
			FileOutputStream fos;
			try {
			// Opening with append false truncates any existing file. An open failure reaches the
			// caller as the FileNotFoundException, an IOException.
			fos = new FileOutputStream(file, false);
			} catch (FileNotFoundException e) {
				throw e;
			}
			try {
				// The text is encoded with the default charset, and the finally closes the stream
				// even when the write throws.
				fos.write(str.getBytes());
			} finally {
				fos.close();
			}
		}

		/**
		 * Turns a BatteryManager health code into its name. Any unlisted code, such as the 0
		 * default used when the extra is absent, yields lowercase "unknown", distinct from
		 * "UNKNOWN" for the explicit code.
		 */
		private String convHealth(int health) {
			   switch(health) {
			   case BatteryManager.BATTERY_HEALTH_COLD:
				   return "COLD";
			   case BatteryManager.BATTERY_HEALTH_DEAD:
				   return "DEAD";
			   case BatteryManager.BATTERY_HEALTH_GOOD:
				   return "GOOD";
			   case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				   return "OVERHEAT";
			   case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				   return "OVER_VOLTAGE";
			   case BatteryManager.BATTERY_HEALTH_UNKNOWN:
				   return "UNKNOWN";
			   case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				   return "UNSPECIFIED_FAILURE";
				default:
					return "unknown";
			   }
		   }
		
	}
