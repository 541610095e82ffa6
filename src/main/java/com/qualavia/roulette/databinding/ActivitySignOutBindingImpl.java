/*
 * A BaseBinding subclass with nothing of its own; component and root pass to super.
 */
package com.qualavia.roulette.databinding;

public class ActivitySignOutBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivitySignOutBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
