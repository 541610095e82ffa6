/*
 * The binding for bottom_list_dialog: its RecyclerView is found by id once, when the binding is
 * built.
 */
package com.qualavia.common.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.qualavia.common.R;

public class BottomListDialogBinding extends BaseBinding {
    public final RecyclerView list;

    public BottomListDialogBinding(DataBindingComponent component, View root) {
        super(component, root);
        list = root.findViewById(R.id.list);
    }
}
