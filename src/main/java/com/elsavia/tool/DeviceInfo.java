/*
 * Static helpers that read device identifiers and environment values: telephony id, Android id,
 * OAID, UTDID, MAC, CPU ABI, total memory, active network, user agent and local IP. Several
 * results are cached in static fields after the first non-empty read, so later calls skip the
 * system query. Most failures are swallowed and give an empty string, null or 0 instead of an
 * exception. Only `getUtdid` and `getOaid` are synchronized; the other caches are plain statics
 * shared across threads.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elsavia.openid.OpenIdHelper;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo
{
    private static String deviceId;
    private static String androidId;

    /**
     * Returns the cached value once it is non-empty. A failed or empty read is retried on the next
     * call, and an exception, such as a refused permission, leaves the previous value, possibly
     * null.
     */
    public static String getDeviceId(Context context)
    {
        if (TextUtils.isEmpty(deviceId))
        {
            try
            {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
            catch (Exception e)
            {
            }
        }

        return deviceId;
    }

    /**
     * Same caching rule as `getDeviceId`: retried until a non-empty value is read, with exceptions
     * swallowed.
     */
    public static String getAndroidId(Context context)
    {
        if (TextUtils.isEmpty(androidId))
        {
            try
            {
                androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            catch (Exception e)
            {
            }
        }
        return androidId;
    }

    /**
     * Any Throwable, including the UTDevice class failing to load, yields "" rather than an error.
     */
    public synchronized static String getUtdid(Context context)
    {
        try
        {
            return UTDevice.getUtdid(context);
        }
        catch (Throwable e)
        {
            return "";
        }
    }

    /**
     * The stored preference value is checked first, and OpenIdHelper is queried only when it is
     * empty. Only a non-empty result is saved, so a failed lookup is tried again next call. Null
     * is turned into "".
     */
    public synchronized static String getOaid(Context context)
    {
        try
        {
            String result = null;

            SharedPreferences pref = Prefs.getPreferences(context);
            if (pref != null)
                result = pref.getString("c0305229de32", "");

            if (TextUtils.isEmpty(result))
            {
                result = OpenIdHelper.getOaid(context);
                if (!TextUtils.isEmpty(result) && pref != null)
                    pref.edit().putString("c0305229de32", result).apply();
            }

            return result != null ? result : "";
        }
        catch (Throwable e)
        {
            return "";
        }
    }

    /**
     * Set only once a matching interface yields a non-empty address; until then it stays null.
     */
    private static String macAddress;

    /**
     * Returns "" only when there are no interfaces at all. If no interface matches or an exception
     * occurs, it returns the cached value, which may still be null.
     */
    public static String getMacAddress()
    {
        if (!TextUtils.isEmpty(macAddress))
            return macAddress;

        try
        {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null)
                return "";

            // name of the wifi interface, read from the system properties
            String wifiInterface = null;
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (systemProperties != null)
            {
                // SystemProperties is reached by reflection; "wlan0" is the default when the
                // property is unset.
                Method getMethod = systemProperties.getMethod("get", String.class, String.class);
                wifiInterface = (String) getMethod.invoke(null, "wifi.interface", "wlan0");
            }

            while (interfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0)
                    continue;

                // Only the interface whose name equals the wifi interface name, ignoring case, is
                // used.
                if (!wifiInterface.equalsIgnoreCase(networkInterface.getName()))
                    continue;

                StringBuilder buf = new StringBuilder();
                for (byte b : address)
                    buf.append(String.format("%02X:", b));

                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);

                String mac = buf.toString();
                if (!TextUtils.isEmpty(mac))
                {
                    macAddress = mac;
                    break;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return macAddress;
    }

    public static String getCpuAbi()
    {
        String cpuAbi = "";
        // getprop is not queried on API 14-16
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            BufferedReader reader = null;
            try
            {
                Process cpuAbiProcess = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                reader = new BufferedReader(new InputStreamReader(cpuAbiProcess.getInputStream()));
                String abi = reader.readLine();
                // x86 is tested first, so "x86_64" also maps to "x86". Other values such as
                // "arm64-v8a" map to "", which sends control to the os.arch fallback.
                if (abi != null && abi.contains("x86"))
                    cpuAbi = "x86";
                else if (abi != null && abi.contains("armeabi-v7a"))
                    cpuAbi = "armv7";
                else
                    cpuAbi = "";
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (reader != null)
                        reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(cpuAbi))
        {
            try
            {
                String osArch = System.getProperty("os.arch").toLowerCase();
                cpuAbi = osArch;
                // os.arch is returned lowercased as it is, except that any value containing "i686"
                // becomes "x86".
                if (osArch != null && osArch.contains("i686"))
                    cpuAbi = "x86";
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        return cpuAbi;
    }

    /**
     * Returns the MemTotal figure in kB, or 0 when the file cannot be read or parsed.
     */
    public static long getMemTotal()
    {
        long memTotal = 0;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try
        {
            fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader);
            // first line is MemTotal, value in kB
            String firstLine = reader.readLine();
            if (firstLine != null)
            {
                // Example: "MemTotal:     3867148 kB" splits into ["MemTotal:", "3867148", "kB"],
                // giving 3867148.
                String[] fields = firstLine.split("\\s+");
                if (fields != null && fields.length > 1)
                {
                    String value = fields[1];
                    if (value != null)
                        memTotal = Long.parseLong(value.trim());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
                fileReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return memTotal;
    }

    /**
     * Set only by `loadActiveNetwork`; stays null until that runs, and also when no connected
     * network is found.
     */
    public static NetworkInfo activeNetwork;

    public static void loadActiveNetwork(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null)
            {
                // When the system reports no active network, the first connected entry among all
                // networks is used instead.
                NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
                if (infos != null)
                {
                    for (NetworkInfo info : infos)
                        if (info != null && info.isConnected())
                        {
                            activeNetwork = info;
                            break;
                        }
                }
            }
        }
    }

    /**
     * On API 17 and later the default agent is read without a view. Older versions create a
     * temporary WebView, read its agent and destroy it. Any exception gives "".
     */
    public static String getUserAgent(Context context)
    {
        String userAgent = "";
        Context appContext = context.getApplicationContext();
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                userAgent = WebSettings.getDefaultUserAgent(appContext);
            else
            {
                @SuppressWarnings("all")
                WebView webView = new WebView(appContext);
                webView.getSettings().setSavePassword(false);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            }
        }
        catch (Exception ignored)
        {
        }

        return userAgent;
    }

    public static String getIpAddress(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                try
                {
                    // Returns the first non-loopback IPv4 address across all interfaces, which
                    // need not belong to the cellular interface.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
                    {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                                return inetAddress.getHostAddress();
                        }
                    }
                }
                catch (SocketException ignored)
                {
                }
            }
            else if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // the address is stored little-endian in an int
                int ip = wifiInfo.getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
        }
        // Reached when there is no connected network, the type is neither mobile nor wifi, or no
        // IPv4 address was found.
        return "";
    }
}
