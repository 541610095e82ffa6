/*
 * A BaseBinding subclass with nothing added; its constructor forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class EventWebViewActivityBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public EventWebViewActivityBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
