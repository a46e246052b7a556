/*
 * Callback for a GENA event: a type code plus two strings.
 */
package cn.garnera.itoolscast.dlna;

public interface DlnaEventListener {
    void onGenaEvent(int eventType, String value, String extra);
}
