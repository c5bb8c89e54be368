// Stand-in for the Facebook Audience Network settings: there is no ad server to tell of test devices.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing, unlike the real SDK, which registers the test device.
     */
    public static void addTestDevice(String deviceId) {
    }
}
