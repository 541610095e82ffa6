/*
 * Adds no members to BaseBinding; component and root go directly to super.
 */
package com.qualavia.roulette.databinding;

public class ChatYouItemBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ChatYouItemBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
