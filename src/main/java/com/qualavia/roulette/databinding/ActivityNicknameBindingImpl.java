/*
 * A BaseBinding subclass with no fields; component and root go straight to super.
 */
package com.qualavia.roulette.databinding;

public class ActivityNicknameBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivityNicknameBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
