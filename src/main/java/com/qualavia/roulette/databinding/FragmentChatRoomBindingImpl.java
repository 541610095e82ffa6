/*
 * A BaseBinding subclass without fields; the constructor only passes component and root to super.
 */
package com.qualavia.roulette.databinding;

public class FragmentChatRoomBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public FragmentChatRoomBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
