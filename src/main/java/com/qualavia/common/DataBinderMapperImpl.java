/*
 * Maps this module's five layouts to their binding classes. NAMES and IDS are parallel arrays:
 * index i pairs a layout name with its resource id. The root view of each layout must carry the
 * tag "layout/<name>_0". getDataBinder goes from id to index, checks the tag and builds the
 * binding, and getLayoutId goes the other way, from tag to id.
 */
package com.qualavia.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.qualavia.common.databinding.BottomListDialogBinding;
import com.qualavia.common.databinding.NewFriendMessageBinding;
import com.qualavia.common.databinding.OpenChatBinding;
import com.qualavia.common.databinding.OpenChatOptionsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] NAMES = {"open_chat_fragment", "activity_add_open_chat",
            "open_chat_list_dialog", "bottom_list_dialog", "new_friend_message_dialog"};
    private static final int[] IDS = {R.layout.open_chat_fragment, R.layout.activity_add_open_chat,
            R.layout.open_chat_list_dialog, R.layout.bottom_list_dialog, R.layout.new_friend_message_dialog};

    /**
     * A linear search that gives -1 for ids outside this module; getDataBinder turns -1 into null,
     * so the root mapper goes on to the next mapper.
     */
    private static int indexOf(int layoutId) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == layoutId) return i;
        }
        return -1;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int i = indexOf(layoutId);
        if (i < 0) return null;
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        // For example, for bottom_list_dialog at index 3 the tag must equal
        // "layout/bottom_list_dialog_0", and any other tag throws.
        if (!("layout/" + NAMES[i] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[i] + " is invalid. Received: " + tag);
        }
        switch (i) {
            // Indexes 0 and 1 share OpenChatBinding; indexOf yields only 0 to 4 here, so the
            // default branch serves index 4.
            case 0:
            case 1: return new OpenChatBinding(component, view);
            case 2: return new OpenChatOptionsBinding(component, view);
            case 3: return new BottomListDialogBinding(component, view);
            default: return new NewFriendMessageBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // It never builds a binding for several roots; for a layout known here it only checks that
        // the first view has a tag.
        if (views != null && views.length > 0 && indexOf(layoutId) >= 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) return IDS[i];
        }
        // An unknown tag gives 0, which the root mapper treats as not found.
        return 0;
    }
}
