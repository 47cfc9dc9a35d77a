/*
 * Serializable holder of a single int type, 0 when unset.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class ResPackageBean implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
