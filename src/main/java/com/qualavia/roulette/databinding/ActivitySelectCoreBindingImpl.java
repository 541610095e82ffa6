/*
 * Adds no fields to BaseBinding; the constructor forwards component and root unchanged to super.
 */
package com.qualavia.roulette.databinding;

public class ActivitySelectCoreBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivitySelectCoreBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
