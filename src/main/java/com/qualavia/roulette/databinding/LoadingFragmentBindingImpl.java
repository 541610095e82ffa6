/*
 * A BaseBinding subclass with nothing added; the constructor forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class LoadingFragmentBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public LoadingFragmentBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
