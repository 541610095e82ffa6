/*
 * A BaseBinding subclass without members; its constructor hands component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ItemChatHeaderBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemChatHeaderBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
