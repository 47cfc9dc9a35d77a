/*
 * Static helpers used by the request classes: a connectivity check made before each send, and a
 * reader that turns a response stream into a string. They also provide MD5 hashing for the client
 * ID and the wlan0 hardware address passed to the ad response parser.
 */
package com.htc.ad.adcontroller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class NetworkUtils
{
    /**
     * Returns the wlan0 address as uppercase hex with no separators. It returns an empty string
     * when the interface reports no address, and the preset fallback when there is no wlan0 or
     * enumeration throws.
     */
    public static String getWlanMacAddress()
    {
        String macAddress = "020000000000";
        try
        {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = interfaces.iterator();
            while (iterator.hasNext())
            {
                NetworkInterface intf = (NetworkInterface)iterator.next();
                if (intf.getName().equalsIgnoreCase("wlan0"))
                {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    byte[] macBytes = mac;
                    int length = macBytes.length;
                    for (int index = 0; index < length; index++)
                    {
                        byte aMac = macBytes[index];
                        // Each byte is masked to 0-255 and printed without zero padding, so 0x0A
                        // becomes "a" (then "A" after upper-casing) rather than "0A", and the
                        // result can be shorter than 12 characters.
                        buf.append(Integer.toHexString(aMac & 0xFF));
                    }
                    return buf.toString().toUpperCase(Locale.getDefault());
                }
            }
        }
        catch (Exception e) {}
        return macAddress;
    }

    /**
     * Reads to end of stream in 1 KB chunks; on an IOException it keeps what was read so far. It
     * returns null only for a null stream and decodes with the platform default charset. The
     * stream is not closed here.
     */
    public static String readStream(InputStream is)
    {
        byte[] buffer = new byte[1024];
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            int l;
            while ((l = is.read(buffer)) != -1)
            {
                baos.write(buffer, 0, l);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return new String(baos.toByteArray());
    }

    /**
     * Hashes the default-charset bytes of input and returns 32 lowercase hex digits. It returns
     * null when the digest fails or input is null, because the exception is caught.
     */
    public static String md5(String input)
    {
        String output = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] md5Bytes = md.digest(input.getBytes());
            output = new BigInteger(1, md5Bytes).toString(16);
            // BigInteger drops leading zeros, so the loop pads back to 32 digits; for example, a
            // digest starting with byte 0x0F prints as 31 digits and gets one '0' prefixed.
            while (output.length() < 32) {
                output = "0" + output;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
        return isConnected;
    }
}
