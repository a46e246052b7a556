/*
 * Application subclass that stores a static reference to itself in onCreate. It also keeps a
 * concurrent key-to-Handler map used to broadcast messages to every registered handler. At startup
 * it loads the Bugly native library and initialises xUtils and crash reporting.
 */
package cn.garnera.itoolscast.common;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ConcurrentHashMap;

import org.xutils.x;

public class MyApplication extends Application {
    static {
        try {
            System.loadLibrary("Bugly");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private ConcurrentHashMap<String, Handler> handlers = new ConcurrentHashMap<>();
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static void broadcastMessage(Message message) {
        for (Handler handler : getInstance().getHandlers().values()) {
            // Each handler gets its own copy, because one Message instance cannot be queued to
            // several handlers at once.
            handler.sendMessage(Message.obtain(message));
        }
    }

    public ConcurrentHashMap<String, Handler> getHandlers() {
        return handlers;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
