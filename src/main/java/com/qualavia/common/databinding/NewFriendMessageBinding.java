/*
 * The binding for new_friend_message_dialog, holding its point text and message input; both are
 * found once by id, and a missing id leaves its field null.
 */
package com.qualavia.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.qualavia.common.R;

public class NewFriendMessageBinding extends BaseBinding {
    public final TextView pointInform;
    public final EditText message;

    public NewFriendMessageBinding(DataBindingComponent component, View root) {
        super(component, root);
        pointInform = root.findViewById(R.id.point_inform);
        message = root.findViewById(R.id.message);
    }
}
