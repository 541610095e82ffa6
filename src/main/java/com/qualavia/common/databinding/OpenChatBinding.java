/*
 * Holds view references for the open chat screens. Each view is found once by id in the
 * constructor, and because the fields are final, a view swapped in later is not seen.
 */
package com.qualavia.common.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.qualavia.common.R;

// Shared by activity_add_open_chat and open_chat_fragment; absent views stay null.
public class OpenChatBinding extends BaseBinding {
    public final Toolbar toolbar;
    public final Button makeOpenChat;
    public final RecyclerView profileList;
    public final RecyclerView list;
    public final SwipeRefreshLayout swipeLayout;
    /**
     * Typed as a plain View, so the layout may use any widget with this id.
     */
    public final View addChat;
    public final TextView locale;

    public OpenChatBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        makeOpenChat = root.findViewById(R.id.make_open_chat);
        profileList = root.findViewById(R.id.profile_list);
        list = root.findViewById(R.id.list);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        addChat = root.findViewById(R.id.add_chat);
        locale = root.findViewById(R.id.locale);
    }
}
