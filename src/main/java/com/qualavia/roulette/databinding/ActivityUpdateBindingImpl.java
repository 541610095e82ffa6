/*
 * Adds nothing to BaseBinding; the constructor only hands component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ActivityUpdateBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivityUpdateBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
