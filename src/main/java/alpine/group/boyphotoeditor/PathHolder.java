/*
 * Keeps one app-wide mutable static string for a storage path.
 */
package alpine.group.boyphotoeditor;

import android.annotation.SuppressLint;

@SuppressLint("SdCardPath")
public class PathHolder {
    static public String sdCardPath = "";
}
