/*
 * A BaseBinding subclass with no members; the constructor passes component and root straight to
 * super.
 */
package com.qualavia.roulette.databinding;

public class PlayVoiceDialogFragmentBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public PlayVoiceDialogFragmentBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
