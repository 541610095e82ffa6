/*
 * A BaseBinding subclass with nothing of its own; component and root go to super.
 */
package com.qualavia.roulette.databinding;

public class ItemFriendListBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemFriendListBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
