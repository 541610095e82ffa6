/*
 * Adds nothing to BaseBinding; the constructor just forwards component and root to super.
 */
package com.qualavia.roulette.databinding;

public class DialogReportChatBindingImpl extends com.qualavia.common.databinding.BaseBinding {
    public DialogReportChatBindingImpl(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root);
    }
}
