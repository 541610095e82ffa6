/*
 * Adds no fields to BaseBinding; the constructor hands component and root straight to super.
 */
package com.qualavia.roulette.databinding;

public class EmulatorActivityBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public EmulatorActivityBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
