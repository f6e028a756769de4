/*
 * Stand-in for the JavaScript app runtime's Log (org.appcelerator.kroll), which no registry
 * serves: hands on to android.util.Log.
 */
package org.appcelerator.kroll.common;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
