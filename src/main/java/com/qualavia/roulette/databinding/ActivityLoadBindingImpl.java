/*
 * Adds nothing to BaseBinding; the constructor only passes component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ActivityLoadBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivityLoadBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
