/*
 * Returns the current wall-clock time as epoch milliseconds, written as decimal text.
 */
package br.com.talneno.valorae.utils;

public class TimeUtil {
    public static String convertCurrentTimeToEpoch() {
        return String.valueOf(System.currentTimeMillis());
    }
}
