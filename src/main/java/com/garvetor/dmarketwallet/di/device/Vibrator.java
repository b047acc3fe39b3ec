/*
 * Declares a one-shot vibration taking a duration in milliseconds and an Integer amplitude that
 * may be null, plus a static helper that fills in null when the amplitude was left out.
 */
package com.garvetor.dmarketwallet.di.device;

public interface Vibrator {
    void vibrateOneShot(long milliseconds, Integer amplitude);

    public static final class DefaultImpls {
        // Bit 2 of the mask means the amplitude argument was left at its default.
        public static void vibrateOneShot(Vibrator vibrator, long milliseconds, Integer amplitude, int mask, Object handler) {
            // A non-null handler throws before any vibration happens.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: vibrateOneShot");
            } else if ((mask & 2) != 0) {
                amplitude = null;
            }
            vibrator.vibrateOneShot(milliseconds, amplitude);
        }
    }
}
