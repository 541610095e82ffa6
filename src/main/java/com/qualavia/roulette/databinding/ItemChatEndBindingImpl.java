/*
 * Adds nothing to BaseBinding; the constructor only forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ItemChatEndBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemChatEndBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
