/*
 * Supplies the VR library with one custom projection: mode 9611 yields a vertical multi fish-eye
 * projection.
 */
package com.rentarix.appstore.projection;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class MultiFishEyeProjectionFactory implements IMDProjectionFactory {
    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        switch (mode){
            // custom projection mode id for the multi fish-eye projection
            case 9611:
                // Builds a new strategy on every call, passing 0.745f and VERTICAL as they stand.
                return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);

            default:
                // Any other mode gets null from this factory.
                return null;
        }
    }
}
