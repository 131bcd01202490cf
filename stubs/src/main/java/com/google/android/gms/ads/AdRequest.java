/*
 * Stand-in for the AdMob SDK (not served here): an ad request and its builder.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }

    /** Serves no ad: reports a load when the unit id is set and a failure when it is empty, on the main looper. */
    static void answer(String adUnitId, Runnable loaded, Supplier<AdListener> listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            AdListener l = listener.get();
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (l != null) l.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded.run();
                if (l != null) l.onAdLoaded();
            }
        });
    }
}
