/*
 * Stand-in for the host platform's ResManager: no translation files are shipped, so every lookup
 * gives the default text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String group) {
        return text;
    }
}
