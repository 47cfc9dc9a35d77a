/*
 * Lists the ad formats. Each has an int code and a wire name, and toString returns the wire name,
 * not the constant's name. fromString maps a wire name back to a constant and falls back to
 * AD_TYPE_UNKNOWN. isValid is false only for that -1 entry, the one code that is negative.
 * Declaration order matters to ADController.update, which checks queues in values() order.
 */
package com.htc.ad.adcontroller;

public enum ADType {
    AD_TYPE_UNKNOWN          (-1,"") ,
    AD_TYPE_BANNER           (0, "banner"),
    AD_TYPE_PLACEMENT        (1, "2d_placement"),
    AD_TYPE_VIDEO            (2, "video"),
    AD_TYPE_360VIDEO         (3, "360video"),
    AD_TYPE_ENDGAME          (4, "end_game"),
    AD_TYPE_3DMODEL          (5, "3d_model"),
    AD_TYPE_3DPLACEMENT      (6, "3d_placement"),
    AD_TYPE_MIXED            (7, "multiple"),
    AD_TYPE_EXPANDADINSCENE  (8, "expand_ad_in_scene"),
    AD_TYPE_EXPANDADINAPP    (9, "expand_ad_in_app");

    private final int value;
    private final String stringValue;

    ADType(final int value, final String stringValue) {
        this.value = value;
        this.stringValue = stringValue;
    }

    /**
     * Matches on the wire name: "video" gives AD_TYPE_VIDEO, while "AD_TYPE_VIDEO", any unlisted
     * text and null all give AD_TYPE_UNKNOWN, since equals(null) is false.
     */
    public static ADType fromString(String stringValue) {
        for ( ADType type : ADType.values() ) {
            if ( type.toString().equals(stringValue) ) {
                return type;
            }
        }
        return AD_TYPE_UNKNOWN;
    }

    public int getValue() {
        return this.value;
    }

    public boolean isValid() {
        return (this.value != -1);
    }

    /**
     * Because of this override, code that needs the Java constant name must call name() and not
     * toString.
     */
    @Override
    public String toString() {
        return this.stringValue;
    }

}
