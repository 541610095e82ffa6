/*
 * A BaseBinding subclass with no fields; component and root go straight to super.
 */
package com.qualavia.roulette.databinding;

public class ItemChatBoxBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemChatBoxBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
