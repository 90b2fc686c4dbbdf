/*
 * Appends debug messages to a text file on external storage. Each message gets the current
 * locale's display language in brackets as a prefix, is echoed to logcat, and is added to the file
 * as one line.
 */
package framework.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class FileLogger {

    public static void logMessage(String tag, String msg) {

        // Null and empty messages are dropped before any file work.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            writeToFile(msg);
        }
    }

    private static String withLanguage(String message) {

        Locale localeCtx = Locale.getDefault();
        String languageNameInCtx = "[" + localeCtx.getDisplayLanguage().toString() + "]";
        return languageNameInCtx + message;
    }

    /**
     * Opens, appends to and closes the file on every call. Any exception is printed and swallowed,
     * so the caller never sees a failure.
     */
    public static void writeToFile(String message) {

        BufferedWriter out = null;

        try {

            message = withLanguage(message);

            Log.i("framework-logs", message);

            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "AppLogs");
            if (!dir.exists()) dir.mkdir();
            String folder = "";
            File destDir = new File(dir, folder);
            if (!destDir.exists()) destDir.mkdir();
            // The file name begins with the display language, so messages logged under different
            // default locales go to different files; an English locale writes
            // English_stringInfo.txt.
            folder = Locale.getDefault().getDisplayLanguage().toString()+"_"+"stringInfo" + ".txt";
            File file = new File(destDir, folder);

            out = new BufferedWriter(new FileWriter(file, true));
            out.append(message);
            out.newLine();
            out.close();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
