/*
 * Java entry points to the native DLNA renderer library, which the static block loads once when
 * the class is first initialized. The two wrapper methods replace null strings with empty ones, so
 * the native calls they make never get null arguments.
 */
package cn.garnera.itoolscast.dlna;

public class DlnaJniProxy {
    private static String TAG = "DlnaJniProxy";

    public static int startDlnaRenderer(String friendly_name, String uuid) {
        if (friendly_name == null) {
            friendly_name = "";
        }
        if (uuid == null) {
            uuid = "";
        }
        return startMediaRender(friendly_name, uuid);
    }

    public static boolean sendGenaEvent(int event_type, String event_value1, String event_value2) {
        if (event_value1 == null) {
            event_value1 = "";
        }
        if (event_value2 == null) {
            event_value2 = "";
        }
        return responseGenaEvent(event_type, event_value1, event_value2);
    }

    public static native int startMediaRender(String friendlyName, String uuid);

    /**
     * No wrapper exists for this call; it is called directly.
     */
    public static native int stopMediaRender();

    public static native boolean responseGenaEvent(int eventType, String eventValue1, String eventValue2);

    static {
        // If loading fails, class initialization throws UnsatisfiedLinkError, and so does any
        // later use of the class.
        System.loadLibrary("itoolsdlna-jni");
    }
}
