/*
 * A BaseBinding subclass with no fields; the constructor passes component and root to super.
 */
package com.qualavia.roulette.databinding;

public class DialogCheckCodeBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public DialogCheckCodeBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
