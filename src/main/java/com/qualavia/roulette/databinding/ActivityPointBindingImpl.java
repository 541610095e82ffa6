/*
 * The concrete form of ActivityPointBinding; every view lookup happens in the parent constructor.
 */
package com.qualavia.roulette.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityPointBindingImpl extends ActivityPointBinding {
    public ActivityPointBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
