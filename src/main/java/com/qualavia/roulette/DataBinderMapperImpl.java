/*
 * Maps this app module's Android layout resource ids to the binding classes that serve them, as a
 * DataBinderMapper for the data binding library. A static SparseIntArray turns each of 33 layout
 * ids into a code from 1 to 33. getDataBinder switches on that code, checks the root view's tag
 * string and builds the matching binding around the view. The reverse table in LayoutTags turns a
 * tag string back into a layout id for getLayoutId. Both tables and the switch must list the same
 * 33 layouts with the same tag strings, so adding or removing a layout means editing all three
 * together. collectDependencies returns mappers for two other modules, whose layouts are resolved
 * outside this class.
 */
package com.qualavia.roulette;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.qualavia.roulette.databinding.ActivityLoadBindingImpl;
import com.qualavia.roulette.databinding.ActivityNicknameBindingImpl;
import com.qualavia.roulette.databinding.ActivityPointBindingImpl;
import com.qualavia.roulette.databinding.ActivityReportedListBindingImpl;
import com.qualavia.roulette.databinding.ActivitySelectCoreBindingImpl;
import com.qualavia.roulette.databinding.ActivitySignOutBindingImpl;
import com.qualavia.roulette.databinding.ActivityUpdateBindingImpl;
import com.qualavia.roulette.databinding.ChatTypingItemBindingImpl;
import com.qualavia.roulette.databinding.ChatYouItemBindingImpl;
import com.qualavia.roulette.databinding.DialogCheckCodeBindingImpl;
import com.qualavia.roulette.databinding.DialogReportChatBindingImpl;
import com.qualavia.roulette.databinding.DialogSendReportBindingImpl;
import com.qualavia.roulette.databinding.EmulatorActivityBindingImpl;
import com.qualavia.roulette.databinding.EventWebViewActivityBindingImpl;
import com.qualavia.roulette.databinding.FindFriendListItemBindingImpl;
import com.qualavia.roulette.databinding.FragmentChatRoomBindingImpl;
import com.qualavia.roulette.databinding.FriendListFragmentBindingImpl;
import com.qualavia.roulette.databinding.ItemChatBoxBindingImpl;
import com.qualavia.roulette.databinding.ItemChatEndBindingImpl;
import com.qualavia.roulette.databinding.ItemChatHeaderBindingImpl;
import com.qualavia.roulette.databinding.ItemChatMineBindingImpl;
import com.qualavia.roulette.databinding.ItemFriendListBindingImpl;
import com.qualavia.roulette.databinding.ItemMessageBindingImpl;
import com.qualavia.roulette.databinding.ItemSkuBindingImpl;
import com.qualavia.roulette.databinding.LanguagePointActivityBindingImpl;
import com.qualavia.roulette.databinding.LoadingFragmentBindingImpl;
import com.qualavia.roulette.databinding.NavVersionBindingImpl;
import com.qualavia.roulette.databinding.NoNetworkActivityBindingImpl;
import com.qualavia.roulette.databinding.PhotoActivityBindingImpl;
import com.qualavia.roulette.databinding.PlayVoiceDialogFragmentBindingImpl;
import com.qualavia.roulette.databinding.ProfileImageListItemBindingImpl;
import com.qualavia.roulette.databinding.RecordDialogFragmentBindingImpl;
import com.qualavia.roulette.databinding.ViewSelectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Apart from the two static lookup tables, this class keeps no state. The tables are filled once
 * during class initialization and never written again in this class, so one instance can serve any
 * number of lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the switch codes used in getDataBinder. The initial
     * capacity of 33 matches the entry count, so the array never has to grow. SparseIntArray.get
     * returns 0 for an absent key, which is why the codes start at 1: zero is kept to mean the
     * layout does not belong to this module.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(33);

    static {
        // Codes run from 1 to 33 in the same order as the switch cases in getDataBinder. A code
        // stored here with no matching case would make getDataBinder fall out of the switch and
        // return null for a layout this table claims to know.
        layoutIds.put(R.layout.activity_load, 1);
        layoutIds.put(R.layout.activity_nickname, 2);
        layoutIds.put(R.layout.activity_point, 3);
        layoutIds.put(R.layout.activity_reported_list, 4);
        layoutIds.put(R.layout.activity_select_core, 5);
        layoutIds.put(R.layout.activity_sign_out, 6);
        layoutIds.put(R.layout.activity_update, 7);
        layoutIds.put(R.layout.chat_typing_item, 8);
        layoutIds.put(R.layout.chat_you_item, 9);
        layoutIds.put(R.layout.dialog_check_code, 10);
        layoutIds.put(R.layout.dialog_report_chat, 11);
        layoutIds.put(R.layout.dialog_send_report, 12);
        layoutIds.put(R.layout.emulator_activity, 13);
        layoutIds.put(R.layout.event_web_view_activity, 14);
        layoutIds.put(R.layout.find_friend_list_item, 15);
        layoutIds.put(R.layout.fragment_chat_room, 16);
        layoutIds.put(R.layout.friend_list_fragment, 17);
        layoutIds.put(R.layout.item_chat_box, 18);
        layoutIds.put(R.layout.item_chat_end, 19);
        layoutIds.put(R.layout.item_chat_header, 20);
        layoutIds.put(R.layout.item_chat_mine, 21);
        layoutIds.put(R.layout.item_friend_list, 22);
        layoutIds.put(R.layout.item_message, 23);
        layoutIds.put(R.layout.item_sku, 24);
        layoutIds.put(R.layout.language_point_activity, 25);
        layoutIds.put(R.layout.loading_fragment, 26);
        layoutIds.put(R.layout.nav_version, 27);
        layoutIds.put(R.layout.no_network_activity, 28);
        layoutIds.put(R.layout.photo_activity, 29);
        layoutIds.put(R.layout.play_voice_dialog_fragment, 30);
        layoutIds.put(R.layout.profile_image_list_item, 31);
        layoutIds.put(R.layout.record_dialog_fragment, 32);
        // This is the last entry, and the codes run from 1 to 33 with no gaps. That keeps them one
        // to one with the switch cases.
        layoutIds.put(R.layout.view_select, 33);
    }

    /**
     * Builds the binding for a layout inflated with a single root view, in two stages: layout id
     * to code, then code to a fixed tag check and constructor. Example: R.layout.item_sku gives
     * code 24, and a root tagged layout/item_sku_0 yields a new ItemSkuBindingImpl. Any other
     * non-null tag throws IllegalArgumentException, and a null tag throws RuntimeException before
     * the switch is reached.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Layout ids not listed in layoutIds come back as 0 here, including any layouts handled by
        // the dependency mappers.
        int code = layoutIds.get(layoutId);
        if(code > 0) {
            // The tag is read only for layouts this mapper knows, so views from other modules are
            // never checked or rejected here.
            Object tag = view.getTag();
            // A missing tag on a known layout is an error, not a miss, because the tag is the only
            // check that the view came from the expected layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows one pattern. It compares the tag with a literal of the form
            // layout/<name>_0, which must equal that layout's key in LayoutTags. It then either
            // returns a new binding or throws, and no case falls through to the next.
            switch(code) {
                case 1: {
                    // equals is called on the literal, so a tag of any type can be compared; a
                    // non-String tag simply fails to match and reaches the throw below.
                    if("layout/activity_load_0".equals(tag)) {
                        return new ActivityLoadBindingImpl(bindingComponent, view);
                    }
                    // The message includes the received tag, so the wrong value can be read
                    // straight from the exception.
                    throw new IllegalArgumentException("The tag for activity_load is invalid. Received: " + tag);
                }
                case 2: {
                    if("layout/activity_nickname_0".equals(tag)) {
                        return new ActivityNicknameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_nickname is invalid. Received: " + tag);
                }
                case 3: {
                    if("layout/activity_point_0".equals(tag)) {
                        return new ActivityPointBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_point is invalid. Received: " + tag);
                }
                case 4: {
                    if("layout/activity_reported_list_0".equals(tag)) {
                        return new ActivityReportedListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reported_list is invalid. Received: " + tag);
                }
                case 5: {
                    if("layout/activity_select_core_0".equals(tag)) {
                        return new ActivitySelectCoreBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_core is invalid. Received: " + tag);
                }
                case 6: {
                    if("layout/activity_sign_out_0".equals(tag)) {
                        return new ActivitySignOutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_out is invalid. Received: " + tag);
                }
                case 7: {
                    if("layout/activity_update_0".equals(tag)) {
                        return new ActivityUpdateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
                }
                case 8: {
                    if("layout/chat_typing_item_0".equals(tag)) {
                        return new ChatTypingItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for chat_typing_item is invalid. Received: " + tag);
                }
                case 9: {
                    if("layout/chat_you_item_0".equals(tag)) {
                        return new ChatYouItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for chat_you_item is invalid. Received: " + tag);
                }
                case 10: {
                    if("layout/dialog_check_code_0".equals(tag)) {
                        return new DialogCheckCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_check_code is invalid. Received: " + tag);
                }
                case 11: {
                    if("layout/dialog_report_chat_0".equals(tag)) {
                        return new DialogReportChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_report_chat is invalid. Received: " + tag);
                }
                case 12: {
                    if("layout/dialog_send_report_0".equals(tag)) {
                        return new DialogSendReportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_send_report is invalid. Received: " + tag);
                }
                case 13: {
                    if("layout/emulator_activity_0".equals(tag)) {
                        return new EmulatorActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for emulator_activity is invalid. Received: " + tag);
                }
                case 14: {
                    if("layout/event_web_view_activity_0".equals(tag)) {
                        return new EventWebViewActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for event_web_view_activity is invalid. Received: " + tag);
                }
                case 15: {
                    if("layout/find_friend_list_item_0".equals(tag)) {
                        return new FindFriendListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_friend_list_item is invalid. Received: " + tag);
                }
                case 16: {
                    if("layout/fragment_chat_room_0".equals(tag)) {
                        return new FragmentChatRoomBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_room is invalid. Received: " + tag);
                }
                case 17: {
                    if("layout/friend_list_fragment_0".equals(tag)) {
                        return new FriendListFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for friend_list_fragment is invalid. Received: " + tag);
                }
                case 18: {
                    if("layout/item_chat_box_0".equals(tag)) {
                        return new ItemChatBoxBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_box is invalid. Received: " + tag);
                }
                case 19: {
                    if("layout/item_chat_end_0".equals(tag)) {
                        return new ItemChatEndBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_end is invalid. Received: " + tag);
                }
                case 20: {
                    if("layout/item_chat_header_0".equals(tag)) {
                        return new ItemChatHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_header is invalid. Received: " + tag);
                }
                case 21: {
                    if("layout/item_chat_mine_0".equals(tag)) {
                        return new ItemChatMineBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_mine is invalid. Received: " + tag);
                }
                case 22: {
                    if("layout/item_friend_list_0".equals(tag)) {
                        return new ItemFriendListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_friend_list is invalid. Received: " + tag);
                }
                case 23: {
                    if("layout/item_message_0".equals(tag)) {
                        return new ItemMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
                }
                case 24: {
                    if("layout/item_sku_0".equals(tag)) {
                        return new ItemSkuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_sku is invalid. Received: " + tag);
                }
                case 25: {
                    if("layout/language_point_activity_0".equals(tag)) {
                        return new LanguagePointActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for language_point_activity is invalid. Received: " + tag);
                }
                case 26: {
                    if("layout/loading_fragment_0".equals(tag)) {
                        return new LoadingFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loading_fragment is invalid. Received: " + tag);
                }
                case 27: {
                    if("layout/nav_version_0".equals(tag)) {
                        return new NavVersionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nav_version is invalid. Received: " + tag);
                }
                case 28: {
                    if("layout/no_network_activity_0".equals(tag)) {
                        return new NoNetworkActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for no_network_activity is invalid. Received: " + tag);
                }
                case 29: {
                    if("layout/photo_activity_0".equals(tag)) {
                        return new PhotoActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for photo_activity is invalid. Received: " + tag);
                }
                case 30: {
                    if("layout/play_voice_dialog_fragment_0".equals(tag)) {
                        return new PlayVoiceDialogFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for play_voice_dialog_fragment is invalid. Received: " + tag);
                }
                case 31: {
                    if("layout/profile_image_list_item_0".equals(tag)) {
                        return new ProfileImageListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for profile_image_list_item is invalid. Received: " + tag);
                }
                case 32: {
                    if("layout/record_dialog_fragment_0".equals(tag)) {
                        return new RecordDialogFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for record_dialog_fragment is invalid. Received: " + tag);
                }
                // This is the highest code; a new layout would need code 34 here, in layoutIds and
                // in LayoutTags.
                case 33: {
                    if("layout/view_select_0".equals(tag)) {
                        return new ViewSelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_select is invalid. Received: " + tag);
                }
            }
        }
        // This is reached only when the layout id is not in layoutIds. Null tells the caller this
        // mapper has no binding for the layout, so the caller can look elsewhere, for example in
        // the mappers from collectDependencies.
        return null;
    }

    /**
     * Variant for layouts whose inflated content has several root views, passed as an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same layout-to-code lookup as the single-view method, and an unknown layout
        // skips the tag check entirely.
        int code = layoutIds.get(layoutId);
        if(code > 0) {
            // Only the first view's tag is examined, and only to see whether it is present.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // None of the 33 layouts is mapped to a multi-root binding here, so once the tag check
        // passes the result is null for every layout id.
        return null;
    }

    /**
     * Reverse lookup from a root view's tag string to its layout resource id, backed by
     * LayoutTags. 0 stands for no match, like the 0-means-absent rule of layoutIds. Example:
     * layout/nav_version_0 returns R.layout.nav_version, while layout/nav_version_1 or any other
     * unknown tag returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 straight away, without reading LayoutTags and so without triggering
        // its class initialization.
        if(tag == null) {
            return 0;
        }
        // The first read of LayoutTags.layoutIdsByTag initializes the nested class and fills the
        // map. The reverse table is therefore built only when a tag lookup is actually made.
        Integer tmpVal = LayoutTags.layoutIdsByTag.get(tag);
        // The null check guards the unboxing to int; without it, a tag missing from the map would
        // throw NullPointerException here.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Lists the mappers of other modules whose layouts this mapper does not cover: one from the
     * library's base adapters and one from the com.qualavia.common package. Each call builds a new
     * list holding new mapper instances, and the capacity of 2 matches the two entries added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.qualavia.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * The tag-to-layout map lives in its own nested class, so the JVM initializes it on first use
     * from getLayoutId rather than when DataBinderMapperImpl loads. getDataBinder never reads it
     * and compares literals instead.
     */
    private static class LayoutTags {
        /**
         * An initial capacity of 33 gives a table of 64 buckets with a resize threshold of 48 at
         * the default load factor of 0.75, so the 33 entries fit without rehashing.
         */
        static final HashMap<String,Integer> layoutIdsByTag = new HashMap<String,Integer>(33);
        static {
            // Each key must equal, character for character, the literal tested for the same layout
            // in getDataBinder. Otherwise getLayoutId and getDataBinder would disagree about which
            // tag belongs to which layout.
            layoutIdsByTag.put("layout/activity_load_0", R.layout.activity_load);
            layoutIdsByTag.put("layout/activity_nickname_0", R.layout.activity_nickname);
            layoutIdsByTag.put("layout/activity_point_0", R.layout.activity_point);
            layoutIdsByTag.put("layout/activity_reported_list_0", R.layout.activity_reported_list);
            layoutIdsByTag.put("layout/activity_select_core_0", R.layout.activity_select_core);
            layoutIdsByTag.put("layout/activity_sign_out_0", R.layout.activity_sign_out);
            layoutIdsByTag.put("layout/activity_update_0", R.layout.activity_update);
            layoutIdsByTag.put("layout/chat_typing_item_0", R.layout.chat_typing_item);
            layoutIdsByTag.put("layout/chat_you_item_0", R.layout.chat_you_item);
            layoutIdsByTag.put("layout/dialog_check_code_0", R.layout.dialog_check_code);
            layoutIdsByTag.put("layout/dialog_report_chat_0", R.layout.dialog_report_chat);
            layoutIdsByTag.put("layout/dialog_send_report_0", R.layout.dialog_send_report);
            layoutIdsByTag.put("layout/emulator_activity_0", R.layout.emulator_activity);
            layoutIdsByTag.put("layout/event_web_view_activity_0", R.layout.event_web_view_activity);
            layoutIdsByTag.put("layout/find_friend_list_item_0", R.layout.find_friend_list_item);
            layoutIdsByTag.put("layout/fragment_chat_room_0", R.layout.fragment_chat_room);
            layoutIdsByTag.put("layout/friend_list_fragment_0", R.layout.friend_list_fragment);
            layoutIdsByTag.put("layout/item_chat_box_0", R.layout.item_chat_box);
            layoutIdsByTag.put("layout/item_chat_end_0", R.layout.item_chat_end);
            layoutIdsByTag.put("layout/item_chat_header_0", R.layout.item_chat_header);
            layoutIdsByTag.put("layout/item_chat_mine_0", R.layout.item_chat_mine);
            layoutIdsByTag.put("layout/item_friend_list_0", R.layout.item_friend_list);
            layoutIdsByTag.put("layout/item_message_0", R.layout.item_message);
            layoutIdsByTag.put("layout/item_sku_0", R.layout.item_sku);
            layoutIdsByTag.put("layout/language_point_activity_0", R.layout.language_point_activity);
            layoutIdsByTag.put("layout/loading_fragment_0", R.layout.loading_fragment);
            layoutIdsByTag.put("layout/nav_version_0", R.layout.nav_version);
            layoutIdsByTag.put("layout/no_network_activity_0", R.layout.no_network_activity);
            layoutIdsByTag.put("layout/photo_activity_0", R.layout.photo_activity);
            layoutIdsByTag.put("layout/play_voice_dialog_fragment_0", R.layout.play_voice_dialog_fragment);
            layoutIdsByTag.put("layout/profile_image_list_item_0", R.layout.profile_image_list_item);
            layoutIdsByTag.put("layout/record_dialog_fragment_0", R.layout.record_dialog_fragment);
            // This is the last of 33 entries, covering the same layouts as layoutIds, so every
            // layout known to getDataBinder can also be found by tag.
            layoutIdsByTag.put("layout/view_select_0", R.layout.view_select);
        }
    }
}
