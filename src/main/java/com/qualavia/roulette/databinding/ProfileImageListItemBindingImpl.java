/*
 * Adds nothing to BaseBinding; the constructor hands component and root unchanged to the super
 * constructor.
 */
package com.qualavia.roulette.databinding;

public class ProfileImageListItemBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ProfileImageListItemBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
