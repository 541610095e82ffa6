/*
 * A BaseBinding subclass with no fields of its own; it only forwards component and root.
 */
package com.qualavia.roulette.databinding;

public class ActivityReportedListBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public ActivityReportedListBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
