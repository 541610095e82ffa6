/*
 * The binding for open_chat_list_dialog: three action views typed as plain View, plus the title
 * and nickname texts, all found once by id.
 */
package com.qualavia.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.qualavia.common.R;

public class OpenChatOptionsBinding extends BaseBinding {
    public final View sendMessage;
    public final View report;
    public final View delete;
    public final TextView title;
    public final TextView nickName;

    public OpenChatOptionsBinding(DataBindingComponent component, View root) {
        super(component, root);
        sendMessage = root.findViewById(R.id.send_message);
        report = root.findViewById(R.id.report);
        delete = root.findViewById(R.id.delete);
        title = root.findViewById(R.id.title);
        nickName = root.findViewById(R.id.nick_name);
    }
}
