/*
 * Builds the 70-byte little-endian location packet and checks replies that use the same framing.
 * encodePacket fills a zeroed buffer field by field: the ASCII header, the session user id, and a
 * rolling sequence number kept in SecurePrefs under "numerator". It then adds fixed status bytes,
 * the scaled location values and the current UTC time, and ends with a one-byte additive checksum.
 * isValidResponse and hasPacketHeader read incoming bytes against the same header text, and
 * isValidResponse also uses the same checksum routine.
 */
package uk.co.galdedex.mytriumph.core.telemetry;

import android.location.Location;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import uk.co.galdedex.mytriumph.app.utils.NonEmptyLogger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class PacketBuilder {

    PacketBuilder() {
    }

    /**
     * Returns a new array on each call, and any byte not written stays zero. Each call also
     * advances the stored sequence counter.
     */
    public byte[] encodePacket(Location loc) {

        byte[] buffer = new byte[70];
        byte header[] = "MCGP".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(header, 0, buffer, 0, header.length);

        // MSG Type
        buffer[4] = 0x01;

        //Ids
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        // Without a saved session, bytes 5 to 8 keep their zero fill, so the id sent is 0. That is
        // the same value getBikerId returns for an id that cannot be parsed.
        if (session != null) {

            String bikerId = String.valueOf(session.getUserId());
            final long id = getBikerId(bikerId);
            // Multi-byte fields go lowest byte first, so id 258 becomes 02 01 00 00.
            buffer[5] = (byte) (id & 0xFF);
            buffer[6] = (byte) ((id & 0xFF00) >> 8);
            buffer[7] = (byte) ((id & 0xFF0000) >> 16);
            buffer[8] = (byte) ((id & 0xFF000000) >> 24);
        }

        //Device ID
        buffer[9] = 0x00;
        buffer[10] = 0x00;

        //Packet Numerator (IOT Sequence Id)
        int counter = SecurePrefs.getInstance().getInt("numerator");

        // Keeps the sequence within 1..255. A stored 254 yields 255, and a stored 255 is reset so
        // the next packet is 1.
        if (counter >= 255) counter = 0;
        counter++;
        SecurePrefs.getInstance().putInt("numerator", counter);
        buffer[11] = (byte) counter;

        //Password
        buffer[12] = 0x00;
        buffer[13] = 0x00;
        buffer[14] = 0x00;
        buffer[15] = 0x00;
        buffer[16] = 0x00;
        buffer[17] = 0x00; //terminator

        //Type of communication
        buffer[18] = 0x2C; //Cellular Connect

        buffer[19] = 0x00;
        buffer[20] = 0x20;
        buffer[21] = (byte) 0xC0;   //ign off

        //Intake temp
        buffer[22] = 0x00;
        buffer[23] = 0x00;
        buffer[24] = 0x00;

        //Ambient temp
        buffer[25] = 0x78;
        buffer[26] = (byte) 0xE8;
        buffer[27] = 0x00;

        //Instant Fuel economy
        buffer[28] = 0x00;
        buffer[29] = 0x00;
        buffer[30] = 0x00;
        buffer[31] = 0x00;

        //Auxiliary battery voltage
        buffer[32] = 0x00;
        buffer[33] = 0x00;

        //Main battery voltage
        buffer[34] = 0x00;
        buffer[35] = 0x00;

        //Fuel Level
        buffer[36] = 0x00;
        buffer[37] = 0x00;

        //Inst Fuel economy
        buffer[38] = 0x32;
        buffer[39] = 0x5C;
        buffer[40] = 0x00;

        //Warnings Calculation
        buffer[41] = 0;
        double speed = Double.valueOf(loc.getSpeed());
        // Only a fix tighter than 30 m at more than 1.5 m/s sets bit 2 (0x04) of byte 41.
        // Otherwise both bytes are cleared.
        if (loc.getAccuracy() < 30 && speed > 1.5) {
            buffer[41] |= 1 << 2;          // set to 1: GPS Fix
            buffer[42] = (byte) 0x02;         // packet is dirty
        } else {
            buffer[41] = 0x00;

            buffer[42] = 0x00;
        }

        //Initial Battery
        buffer[43] = 0x00;

        double longitude = Double.valueOf(loc.getLongitude());
        double latitude = Double.valueOf(loc.getLatitude());
        // Scaling by 100 sends centimetres, so 12.34 m is sent as 1234.
        double altitude = Double.valueOf(loc.getAltitude()) * 100;
        double bearing = Double.valueOf(loc.getBearing());

        // Longitude - 44
        double lon = (longitude * (Math.PI / 180) * 100000000);
        int lonInteger = (int) lon;
        buffer[44] = (byte) (lonInteger & 0xFF);
        buffer[45] = (byte) ((lonInteger & 0xFF00) >> 8);
        buffer[46] = (byte) ((lonInteger & 0xFF0000) >> 16);
        buffer[47] = (byte) ((lonInteger & 0xFF000000) >> 24);

        // Latitude - 48
        double lat = (latitude * (Math.PI / 180) * 100000000);
        int latInteger = (int) lat;
        buffer[48] = (byte) (latInteger & 0xFF);
        buffer[49] = (byte) ((latInteger & 0xFF00) >> 8);
        buffer[50] = (byte) ((latInteger & 0xFF0000) >> 16);
        buffer[51] = (byte) ((latInteger & 0xFF000000) >> 24);

        //Altitude - 52
        double alt = (altitude);
        int altInteger = (int) alt;
        buffer[52] = (byte) (altInteger & 0xFF);
        buffer[53] = (byte) ((altInteger & 0xFF00) >> 8);
        buffer[54] = (byte) ((altInteger & 0xFF0000) >> 16);
        buffer[55] = (byte) ((altInteger & 0xFF000000) >> 24);

        //Speed - 56
        double meters = (speed * 100) ;
        int speedInteger = (int) meters;
        buffer[56] = (byte) (speedInteger & 0xFF);
        buffer[57] = (byte) ((speedInteger & 0xFF00) >> 8);
        buffer[58] = (byte) ((speedInteger & 0xFF0000) >> 16);
        buffer[59] = (byte) ((speedInteger & 0xFF000000) >> 24);

        //Bearing  - 60
        short bearingInteger = (short) ((bearing) * (Math.PI / 180) * 1000);
        buffer[60] = (byte) (bearingInteger & 0xFF);
        buffer[61] = (byte) ((bearingInteger & 0xFF00) >> 8);

        //Time - 62 to 68
        Byte seconds = Byte.parseByte(formatUtc("ss"));
        buffer[62] = seconds;

        Byte minutes = Byte.parseByte(formatUtc("mm"));
        buffer[63] = minutes;

        Byte hour = Byte.parseByte(formatUtc("HH"));
        buffer[64] = hour;

        Byte day = Byte.parseByte(formatUtc("dd"));
        buffer[65] = day;

        Byte month = Byte.parseByte(formatUtc("MM"));
        buffer[66] = month;

        short year = Short.parseShort(formatUtc("yyyy"));
        buffer[67] = (byte) (year & 0xFF);
        buffer[68] = (byte) ((year & 0xFF00) >> 8);

        // Select buffer range to calculate checksum
        buffer[69] = (byte) (checksum(Arrays.copyOfRange(buffer, 4, 68)) & 0xFF);

        NonEmptyLogger.logIfNotEmpty("PacketManager", "Pkt No[" + counter + "] Lat[" + loc.getLatitude() + "] Lng[" + loc.getLongitude() + "] Accuracy[" + loc.getAccuracy() + "] Speed[" + loc.getSpeed() + "]");

        return buffer;

    }

    private String formatUtc(String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(new Date());
    }

    /**
     * Takes the first 4 bytes as the header, compared case-insensitively with MCGP. The last byte
     * must equal the checksum of bytes 4 through 25. Input shorter than 26 bytes is zero-padded,
     * which leaves the sum unchanged; input shorter than 4 bytes throws.
     */
    public boolean isValidResponse(byte[] receivedBytes) {

        byte[] header = Arrays.copyOfRange(receivedBytes, 0, 4);
        byte[] data = Arrays.copyOfRange(receivedBytes, 4, 26);

        String primaryCheck = new String(header);
        byte finalCheck = checksum(data);

        return primaryCheck.equalsIgnoreCase("MCGP") && (finalCheck == receivedBytes[receivedBytes.length - 1]);

    }

    /**
     * Sums in byte arithmetic, so the total wraps modulo 256: 0x80 plus 0x80 gives 0.
     */
    private byte checksum(byte[] buffer) {

        byte sum = 0;

        for (int i = 0; i < buffer.length; i++) {

            sum += buffer[i];
        }

        return sum;
    }


    /**
     * If the text is not a valid long, this prints the stack trace and returns 0, so the packet
     * carries id 0 instead of failing.
     */
    private long getBikerId(String bikerId) {

        long result = 0;

        try {

            result = Long.valueOf(bikerId);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks the header only, with no checksum. Arrays shorter than 4 bytes are zero-padded and so
     * fail the comparison.
     */
    public boolean hasPacketHeader(byte[] receivedBytes) {

        byte[] header = Arrays.copyOfRange(receivedBytes, 0, 4);
        return new String(header).equalsIgnoreCase("MCGP");
    }

}
