/*
 * Keeps a per-install random app ID in the private "MRN" preferences and builds short tokens from
 * the current date plus random characters. The constructor creates the ID on first use, and
 * getDeviceKey reads it back. The ID and generateToken both draw from the shared SecureRandom over
 * the 62-character alphabet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public final class AppPrefs {

    public static final SecureRandom random = new SecureRandom();
    /**
     * Digits, then uppercase, then lowercase letters: 10 + 26 + 26 = 62 characters, filled once by
     * the static block below.
     */
    public static final char[] alphabet;

    static {
        StringBuilder sb = new StringBuilder();
        for (char c = '0'; c <= '9'; c = (char) (c + 1)) sb.append(c);
        for (char c = 'A'; c <= 'Z'; c = (char) (c + 1)) sb.append(c);
        for (char c = 'a'; c <= 'z'; c = (char) (c + 1)) sb.append(c);
        alphabet = sb.toString().toCharArray();
    }

    public static AppPrefs instance;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("MRN", Context.MODE_PRIVATE);
        editor = prefs.edit();

        String appId = prefs.getString("appID", null);
        // Only a construction that finds no stored ID writes one, so later instances keep the same
        // ID; apply() saves to disk in the background but the value is readable from prefs at
        // once.
        if (appId == null) {
            StringBuilder sb = new StringBuilder();
            // Ten draws of nextInt(62), each an index from 0 to 61, give one of 62^10 possible
            // IDs.
            for (int i = 0; i < 10; i++) {
                Random rnd = random;
                sb.append(alphabet[rnd.nextInt(alphabet.length)]);
            }
            editor.putString("appID", sb.toString()).apply();
        }

        prefs.getInt("counter", -1);
    }

    /**
     * The app ID made on first use, sent to the host as the device key.
     */
    public final String getDeviceKey() {
        return prefs.getString("appID", null);
    }

    public final synchronized String generateToken() {
        StringBuilder sb = new StringBuilder();
        // The result is the year-day stamp followed by 5 random characters, so with a two-digit
        // year it is 10 characters long.
        sb.append(getYearDayStamp());
        for (int i = 0; i < 5; i++) {
            Random rnd = random;
            sb.append(alphabet[rnd.nextInt(alphabet.length)]);
        }
        return sb.toString();
    }

    public static String getYearDayStamp() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // The year is taken mod 100 with no padding while the day is padded to three digits:
            // year part 31 and day 45 give "31045", year part 7 and day 5 give "7005".
            return cal.get(Calendar.YEAR) % 100
                    + String.format("%03d", cal.get(Calendar.DAY_OF_YEAR));
        } catch (Exception e) {
            e.printStackTrace();
            return MqttUtils.padWithZeros("", 12);
        }
    }
}
