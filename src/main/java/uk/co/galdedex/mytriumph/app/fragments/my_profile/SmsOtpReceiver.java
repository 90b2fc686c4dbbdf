/*
 * Receives SMS broadcasts and passes a six-digit code to the registered listener when the sender's
 * display address contains a fixed marker. Each PDU in the intent extras becomes an SmsMessage.
 * Its body is searched with otpPattern, and the first match goes to OtpListener.onOtpReceived.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class SmsOtpReceiver extends BroadcastReceiver {


    OtpListener listener;
    /**
     * Both alternatives match empty, so find() returns the first six digits anywhere: "Code
     * 1234567" gives "123456".
     */
    public Pattern otpPattern = Pattern.compile("(|^)\\d{6}");

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }






    @Override
    public void onReceive(Context context, Intent intent) {
        String str ="";
        Bundle bundle = intent.getExtras();
        Logger.logDebug("Phn No", ""+str);


        // A multipart message arrives as several PDUs, each checked on its own.
        Object[] pdus = (Object[]) bundle.get("pdus");

        for (int i=0; i < pdus.length;i++) {
            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);

            msg.getDisplayOriginatingAddress();
            str = msg.getDisplayOriginatingAddress();
            String to = msg.getMessageBody();
            Logger.logDebug("Phn No", ""+str);

            if (to != null ) {
                //extract the code from the sms
                try {
                    // Exceptions here are only logged, including one from a listener never set, so
                    // the loop continues.
                    Matcher matcher = otpPattern.matcher(to);
                    if(matcher.find()) {
                             matcher.group();
                        Logger.logDebug("MSg", "code matched");
                              if(str.contains("ACMEOT")) {
                                listener.onOtpReceived(matcher.group());

                                }
                     }

                } catch (Exception e) {
                    Logger.logDebug("SmsReceiver", "Exception: " + e.getMessage());

                }
            }

        }


    }

    public interface OtpListener {

        public void onOtpReceived(String otp);
    }
}
