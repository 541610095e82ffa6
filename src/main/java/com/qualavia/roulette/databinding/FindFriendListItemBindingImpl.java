/*
 * Adds nothing to BaseBinding; component and root are passed unchanged to the super constructor.
 */
package com.qualavia.roulette.databinding;

public class FindFriendListItemBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public FindFriendListItemBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
