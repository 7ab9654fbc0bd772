package org.soldalio.newbible;

public class Constants {

    /**
     * How long ads stay off after the user disables them: 24 hours, in milliseconds.
     */
    public static final long AD_DISABLE_ADS_TIMEOUT = 24L * 60 * 60 * 1000;
}
