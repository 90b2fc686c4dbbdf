/*
 * Receives the SMS Retriever broadcast and reports it to the one Listener given by setListener,
 * which must be set before the first broadcast arrives. Status 0 carries the message text; the
 * first six-digit run is taken from it and passed to onOtpReceived. Each other listed code goes
 * unchanged to onStatusError.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsBroadcastReceiver extends BroadcastReceiver {


    /**
     * The single receiver of results; each setListener call replaces it.
     */
    Listener listener;

    public void setListener(Listener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action fall through without a callback.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Codes not listed here, such as 1 or anything above 17, produce no callback, so the
            // listener hears nothing for them.
            switch(status.getStatusCode()) {
                case 0:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // A message with no six-digit run yields an empty string, which the listener
                    // still receives.
                    String verificationCode = extractOtp(message);
                    listener.onOtpReceived(verificationCode);

                    break;

                case 4:
                    listener.onStatusError(4);
                    break;

                case 5:
                    listener.onStatusError(5);
                    break;

                case 6:
                    listener.onStatusError(6);
                    break;

                case 7:
                    listener.onStatusError(7);
                    break;

                case 8:
                    listener.onStatusError(8);
                    break;

                case 10:
                    listener.onStatusError(10);
                    break;

                case 13:
                    listener.onStatusError(13);
                    break;

                case 14:
                    listener.onStatusError(14);
                    break;

                case 15:
                    listener.onStatusError(15);
                    break;

                case 16:
                    listener.onStatusError(16);
                    break;

                case 17:
                    listener.onStatusError(17);
                    break;

            }
        }
    }

    /**
     * Returns the first six consecutive digits anywhere in the text. For example, "Code 123456
     * expires" gives "123456", and a longer run such as "12345678" gives its first six digits,
     * "123456". With no match the result stays empty.
     */
    private String extractOtp(String string) {
        String otp = "";
        String pattern = "(\\d{6})";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(string);
        if (m.find()) {
            otp =  m.group(1);
        }
        otp = otp.trim();
        return otp;
    }

    /**
     * For each handled broadcast, at most one of these two methods is called.
     */
    public interface Listener {
        public void onOtpReceived(String otp);
        public void onStatusError(int status);
    }
}
