/*
 * Adds nothing to BaseBinding; component and root are handed straight to super.
 */
package com.qualavia.roulette.databinding;

public class NavVersionBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public NavVersionBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
