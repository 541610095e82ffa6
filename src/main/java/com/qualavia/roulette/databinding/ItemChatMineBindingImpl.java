/*
 * Adds no fields to BaseBinding; component and root pass directly to super.
 */
package com.qualavia.roulette.databinding;

public class ItemChatMineBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemChatMineBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
