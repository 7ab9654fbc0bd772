package org.soldalio.newbible.ad;

/**
 * MODE1 shows ads and the advertising menu, MODE2 hides both, MODE3 shows ads without the menu.
 */
public enum AdMode {

    MODE1,

    MODE2,

    MODE3,

    ;

    /**
     * 2 gives MODE2 and 3 gives MODE3; any other number gives MODE1.
     */
    public static AdMode getMode(int mode) {
        switch (mode) {
            case 2:
                return MODE2;
            case 3:
                return MODE3;
            default:
                return MODE1;
        }
    }
}
