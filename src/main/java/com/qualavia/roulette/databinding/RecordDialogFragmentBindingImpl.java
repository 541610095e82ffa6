/*
 * A BaseBinding subclass with no fields of its own; the constructor forwards component and root to
 * super.
 */
package com.qualavia.roulette.databinding;

public class RecordDialogFragmentBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public RecordDialogFragmentBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
