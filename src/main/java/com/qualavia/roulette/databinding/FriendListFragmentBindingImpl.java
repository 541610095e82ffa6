/*
 * Adds no members to BaseBinding; the constructor forwards component and root to super unchanged.
 */
package com.qualavia.roulette.databinding;

public class FriendListFragmentBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public FriendListFragmentBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
