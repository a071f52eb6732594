/*
 * Gathers facts about the device into flat string maps, plus a JSON list of the user's apps.
 * getDeviceInfo merges four sections in a fixed order: build and kernel, display, telephony, then
 * memory and disk. Each section comes from a private helper that turns any throwable into null. A
 * null or empty section makes the whole result null, so callers get either every section or
 * nothing. getInstalledApps runs on its own and returns {"apks": [...]}. formatSize turns the byte
 * counts of the memory section into short text using a base of 1024.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * All-or-nothing merge. Section maps use distinct keys, so putAll never overwrites an earlier
     * section's value.
     */
    static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> deviceInfo = null;
        try {
            deviceInfo = new HashMap<String, String>();
            Map<String, String> buildMap = getBuildInfo();
            // An empty section counts as a failure too. For example, when the telephony service is
            // null, getPhoneInfo returns an empty map and the whole result is null.
            if (buildMap != null && !buildMap.isEmpty()) {
                deviceInfo.putAll(buildMap);
            } else {
                return null;
            }

            Map<String, String> displayMap = getDisplayInfo(context);
            if (displayMap != null && !displayMap.isEmpty()) {
                deviceInfo.putAll(displayMap);
            } else {
                return null;
            }

            Map<String, String> phoneMap = getPhoneInfo(context);
            if (phoneMap != null && !phoneMap.isEmpty()) {
                deviceInfo.putAll(phoneMap);
            } else {
                return null;
            }

            Map<String, String> memoryMap = getMemoryAndDiskInfo(context);
            if (memoryMap != null && !memoryMap.isEmpty()) {
                deviceInfo.putAll(memoryMap);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Covers failures that escape the helpers, such as a null context.
            deviceInfo = null;
        }
        return deviceInfo;
    }

    /**
     * Picks the largest unit below 1024 and keeps two truncated decimals for MB and GB. For
     * example, 1,572,864 gives kilos 1536 and megas 1, so dec = 1536*100/1024 = 150 and the text
     * is "1.50MB". Values under 1024, negatives included, print as bytes.
     */
    private static String formatSize(long size){
        final long base = 1024;

        long kilos = 0;
        long megas = 0;

        long dec = 0;
        String result="";
        try{
            if (size < base) {
                result = String.valueOf(size) +"B";
            }else{
                kilos = (size / base);
                if (kilos < base) {
                    result = String.valueOf(kilos) + "KB";
                } else  {
                    megas = (kilos / base);
                    if( megas < base)
                    {
                        // The MB fraction is computed from whole kilobytes and the GB fraction
                        // from whole megabytes, so sub-unit remainders are dropped, not rounded.
                        dec = kilos * 100 / base;
                        // Pads the fraction to two digits, so dec 105 prints "1.05", not "1.5".
                        result = String.valueOf(dec / 100)+ "." + (dec % 100 < 10 ? "0" : "") + String.valueOf(dec % 100) + "MB";
                    }else{
                        dec = megas * 100 / base ;
                        result = String.valueOf(dec / 100)+ "." + (dec % 100 < 10 ? "0" : "") + String.valueOf(dec % 100) + "GB";
                    }
                }
            }
        } catch(Exception e) {
        }

        return result;
    }

    /**
     * Mixes Build constants with values read from /proc and /sys. Those readers swallow their own
     * errors and return "" or 0, so this map is never empty unless an exception escapes.
     */
    private static Map<String, String> getBuildInfo() {
        Map<String, String> buildMap = null;
        try {
            buildMap = new HashMap<String, String>();
            buildMap.put("devicephonetype", Build.MODEL);
            buildMap.put("systemname", "android");
            buildMap.put("systemversion", Build.VERSION.RELEASE);

            buildMap.put("kernelversion", getKernelVersion());

            buildMap.put("hardwardtype", Build.HARDWARE);
            buildMap.put("osname", Build.HOST);
            // Holds 0 when the cpu directory cannot be listed.
            buildMap.put("nuclearcount", String.valueOf(getCpuCoreCount()));
        } catch (Exception e) {
            buildMap = null;
        }

        return buildMap;
    }

    /**
     * Any exception, including a SecurityException from the telephony service, is read as "not
     * ready".
     */
    private static boolean isSimReady(TelephonyManager telephonyManager) {
        boolean isReady = false;
        try {
            isReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (SecurityException e) {
        } catch (Exception e) {
        }

        return isReady;
    }

    /**
     * Returns the kernel release from /proc/version, or "" when the file cannot be opened or read.
     */
    private static String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        StringBuffer stringBuffer = new StringBuffer();
        String info = null;
        try {
            // Lines are joined without separators, so a multi-line file becomes one string before
            // parsing.
            while ((info = bufferedReader.readLine()) != null) {
                stringBuffer.append(info);
            }
            info = stringBuffer.toString();
        } catch (IOException e) {
            info = null;
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (info != null && info.length() > 0) {
            try {
                // Takes the token after the first "version ". For "Linux version 4.14.116-perf+
                // (build@host) ...", the first substring starts at "4.14..." and the second cuts
                // at the next space, giving "4.14.116-perf+". A parse exception is swallowed.
                kernelVersion = info.substring(info.indexOf("version ") + 8);
                kernelVersion = kernelVersion.substring(0, kernelVersion.indexOf(" "));
            } catch (Throwable e) {
            }
        }
        return kernelVersion;
    }

    /**
     * Returns null, not an empty array, when the package list is empty or the lookup fails. A
     * failure while reading one package drops only that package.
     */
    static JSONObject getInstalledApps(Context context) {
        JSONArray apkArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for no optional PackageInfo sections, which is enough for the label,
            // package name and version fields read below.
            List<PackageInfo> pkgInfoList = pm.getInstalledPackages(0);
            if (pkgInfoList != null && pkgInfoList.size() != 0) {
                for (int i = 0; i < pkgInfoList.size(); i++) {
                    JSONObject app = new JSONObject();
                    try {
                        PackageInfo pkgInfo = pkgInfoList.get(i);
                        // The flag test keeps system apps that have been updated, because
                        // FLAG_UPDATED_SYSTEM_APP makes the second condition false.
                        ApplicationInfo appInfo = pkgInfo.applicationInfo;
                        // 判断是否为系统预装的应用程序
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                            // 是系统预装的应用程序，忽略
                            app = null;
                        } else {
                            app.put("name", appInfo.loadLabel(pm).toString());
                            app.put("package", pkgInfo.packageName);
                            app.put("versioncode", pkgInfo.versionCode);
                            app.put("versionname", pkgInfo.versionName);
                        }
                    } catch (Exception e) {
                        app = null;
                    }
                    if (app != null) {
                        apkArray.put(app);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        try {
            jsonObject.put("apks", apkArray);
        } catch (JSONException e) {
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Pattern.matches needs the whole name to match, so entries like "cpu0" or "cpu12" count but
     * "cpufreq" and "cpuidle" do not.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Regex for CPU<d>
            String CPU_PATH = "cpu\\d+";
            return Pattern.matches(CPU_PATH, pathname.getName());
        }
    };

    private static int getCpuCoreCount() {
        int availableProcessors = 0;
        try {
            // If listFiles returns null because the directory is unreadable, the resulting
            // NullPointerException is caught and the count stays 0.
            availableProcessors = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (Throwable e) {
        }
        return availableProcessors;
    }

    /**
     * SIM country, operator code and operator name are added only when the SIM is ready. The
     * data-connection flag is added whenever the service exists.
     */
    private static Map<String, String> getPhoneInfo(Context context) {
        Map<String, String> phoneInfo = null;
        try {
            phoneInfo = new HashMap<String, String>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (isSimReady(telephonyManager)) {
                    phoneInfo.put("isocountrycode", telephonyManager.getSimCountryIso());

                    phoneInfo.put("mobilecountrycode", telephonyManager.getSimOperator());

                    phoneInfo.put("phoneoperatorname", telephonyManager.getSimOperatorName());
                }
                // "1" only for DATA_CONNECTED. Connecting, suspended and disconnected states all
                // give "0".
                phoneInfo.put("connectionnetwork", String.valueOf(telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED ? 1 : 0));
            }
        } catch (Throwable e) {
            phoneInfo = null;
        }
        return phoneInfo;
    }

    /**
     * Brightness is read first. getScreenBrightness never throws, so a failed read still leaves
     * -1.0 in the map, while a failure in ScreenInfo nulls the whole section.
     */
    private static Map<String, String> getDisplayInfo(Context context) {
        Map<String, String> displayInfo = null;
        try {
            displayInfo = new HashMap<String, String>();
            displayInfo.put("screenbrightness", String.valueOf(getScreenBrightness(context)));
            ScreenInfo screenInfo = new ScreenInfo(context);
            displayInfo.put("screenwidth", String.valueOf(screenInfo.getWidth()));
            displayInfo.put("screenheight", String.valueOf(screenInfo.getHeight()));
            displayInfo.put("screendpi", String.valueOf(screenInfo.getScreenDpi()));
            displayInfo.put("screenresolution", screenInfo.getScreenResolution());
        } catch (Throwable e) {
            displayInfo = null;
        }
        return displayInfo;
    }

    /**
     * Disk figures describe the volume holding external storage, and both memory and disk values
     * go through formatSize. Without an ActivityManager the map stays empty, which the caller
     * treats as failure.
     */
    private static Map<String, String> getMemoryAndDiskInfo(Context context) {
        Map<String, String> memInfo = null;
        try {
            memInfo = new HashMap<String, String>();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                memInfo.put("memorytotalsize",formatSize(memoryInfo.totalMem));
                memInfo.put("memoryfreesize",formatSize(memoryInfo.availMem));

                StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());

                // 获取SDCard上BLOCK总数
                long totalBlocks;
                // 获取SDCard上每个block的SIZE
                long blockSize;
                // 获取可供程序使用的Block的数量
                long availableBlocks;
                // The long getters exist from API 18. Older releases use the int getters, whose
                // results are widened on assignment here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    totalBlocks = statfs.getBlockCountLong();
                    availableBlocks = statfs.getAvailableBlocksLong();
                    blockSize = statfs.getBlockSizeLong();
                } else {
                    totalBlocks = statfs.getBlockCount();
                    availableBlocks = statfs.getAvailableBlocks();
                    blockSize = statfs.getBlockSize();
                }

                // Multiplied as longs, so large volumes do not overflow. For example, 1,000,000
                // blocks of 4096 bytes is 4,096,000,000 bytes, which formatSize shows as "3.81GB".
                long totalAvailableBytes = totalBlocks * blockSize;
                long restAvailableBytes = availableBlocks * blockSize;

                memInfo.put("diskfreesize",formatSize(restAvailableBytes));
                memInfo.put("disktotalsize",formatSize(totalAvailableBytes));
            }
        } catch (Throwable e) {
            memInfo = null;
        }
        return memInfo;
    }

    // 返回0~1之间的亮度值，读取失败时返回-1
    private static float getScreenBrightness(Context context) {
        float screenBrightness = -1.0f;
        try {
            // The raw setting runs 0 to 255. For example, 128 gives 0.50, and a stored 0 is
            // treated as full brightness, giving 1.0.
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // 0-1
            screenBrightness = (brightness == -1 || brightness == 0 ? 1 : brightness) / 255.0f;
        } catch (Throwable e) {
        }

        return screenBrightness;
    }
}
