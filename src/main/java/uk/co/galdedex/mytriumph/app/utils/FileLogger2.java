package uk.co.galdedex.mytriumph.app.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileLogger2 {

    public static void logDebug(String tag, String message) {
        DateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy, HH:mm:ss.SSS");

        if (!TextUtils.isEmpty(message)) {
            appendToLogFile("d[" + dateFormat.format(Calendar.getInstance().getTime())
                    + "][" + android.os.Process.myPid() + "][" + Thread.currentThread().getId() + "][" + tag + "]" + message);
        }

    }


    /**
     * Unlike debug, the tag is left out of the line. Empty or null messages are skipped.
     */
    public static void logInfo(String tag, String message) {
        DateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy, HH:mm:ss.SSS");

        if (!TextUtils.isEmpty(message)) {
            appendToLogFile("i[" + dateFormat.format(Calendar.getInstance().getTime())
                    + "][" + android.os.Process.myPid() + "][" + Thread.currentThread().getId() + "]" + message);
        }

    }

    public static void logError(String tag, String message) {
        DateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy, HH:mm:ss.SSS");

        if (!TextUtils.isEmpty(message)) {
            appendToLogFile("e[" + dateFormat.format(Calendar.getInstance().getTime())
                    + "][" + android.os.Process.myPid() + "][" + Thread.currentThread().getId() + "][" + tag + "]" + message);
        }
    }

    /**
     * Appends one line to Maximus/meldania_logs.log on external storage, opening and closing the
     * file on each call; every error is printed and swallowed.
     */
    public static void appendToLogFile(String logMessage) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Maximus");
            if (!root.exists()) {
                root.mkdir(); // this will create folder.
            }
            // An empty child name resolves to the same folder as root.
            File filepath = new File(root, "");  // file path to save
            if (!filepath.exists()) {
                filepath.mkdir(); // this will create folder.
            }
            File file = new File(filepath, "meldania_logs.log");
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.append(logMessage);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
