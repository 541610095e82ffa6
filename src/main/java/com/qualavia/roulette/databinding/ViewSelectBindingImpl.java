/*
 * Adds no members to BaseBinding; component and root go straight to super.
 */
package com.qualavia.roulette.databinding;

public class ViewSelectBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ViewSelectBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
