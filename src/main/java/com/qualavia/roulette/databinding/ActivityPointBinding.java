/*
 * An abstract binding for a layout with a list, a balance text and several tappable views; it
 * looks each one up by id once in the constructor and keeps it in a final field.
 * ActivityPointBindingImpl is the concrete subclass that gets built.
 */
package com.qualavia.roulette.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.qualavia.common.databinding.BaseBinding;
import com.qualavia.roulette.R;

public abstract class ActivityPointBinding extends BaseBinding {
    public final RecyclerView list;
    public final TextView point;
    public final Button freePointVideo1;
    public final View close;
    public final View freePointInstall1;
    public final View freePointInstall2;
    public final View purchaseWrapper;
    public final View event;

    protected ActivityPointBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null for an id the layout lacks, so such a field stays null.
        list = root.findViewById(R.id.list);
        point = root.findViewById(R.id.point);
        freePointVideo1 = root.findViewById(R.id.free_point_video_1);
        close = root.findViewById(R.id.close);
        freePointInstall1 = root.findViewById(R.id.free_point_install_1);
        freePointInstall2 = root.findViewById(R.id.free_point_install_2);
        purchaseWrapper = root.findViewById(R.id.purchase_wrapper);
        event = root.findViewById(R.id.event);
    }
}
