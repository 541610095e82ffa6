/*
 * A BaseBinding subclass with no fields; its constructor forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class ItemSkuBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ItemSkuBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
