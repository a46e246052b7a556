/*
 * Static helpers acting on the system AudioManager for the music stream, plus a check of whether a
 * named activity tops the first running task.
 */
package cn.garnera.itoolscast.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.util.List;

public class AudioUtil {
    public static void setVolumePercent(int percent, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer math floors the level, e.g. max 15 at 50 percent gives 7. percent is not
        // clamped, so values outside 0 to 100 go straight to setStreamVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * percent / 100,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        audioManager.setMode(AudioManager.MODE_INVALID);
    }

    public static void muteAudio(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public static void unmuteAudio(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    /**
     * 用来判断指定Activity是否位于栈顶.
     *
     * @param className 要判断的Activity类名
     * @return true 位于栈顶 false 不在栈顶
     */
    public static boolean isActivityTop(Context context, String className){
        if(context!=null&&!TextUtils.isEmpty(className)){
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first entry of getRunningTasks(1) is checked. A null context, an empty
            // name, or a null or empty list all give false.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0){
                if (className.equals(runningTasks.get(0).topActivity.getClassName())){
                    return true;
                }
            }

        }
        return false;
    }
}
