/*
 * Adds no fields to BaseBinding; the constructor only forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class PhotoActivityBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public PhotoActivityBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
