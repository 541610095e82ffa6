/*
 * Adds nothing to BaseBinding; the constructor just hands component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ItemMessageBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemMessageBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
