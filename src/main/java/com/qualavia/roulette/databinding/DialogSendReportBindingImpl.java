/*
 * A BaseBinding subclass with no fields of its own; component and root go to super.
 */
package com.qualavia.roulette.databinding;

public class DialogSendReportBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public DialogSendReportBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
