/*
 * A BaseBinding subclass without fields of its own; component and root go directly to super.
 */
package com.qualavia.roulette.databinding;

public class NoNetworkActivityBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public NoNetworkActivityBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
