/*
 * A BaseBinding subclass without fields; its constructor forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ChatTypingItemBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ChatTypingItemBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
