/*
 * Adds no members to BaseBinding; the constructor passes component and root to super unchanged.
 */
package com.qualavia.roulette.databinding;

public class LanguagePointActivityBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public LanguagePointActivityBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
