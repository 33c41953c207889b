/*
 * Finds each view once, by id, after the conversation layout is inflated, so callers use fields
 * instead of lookups. inflate is the only way to build one, and getRoot returns the inflated root.
 */
package app.feedback.lib.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.feedback.lib.core.R;

/** Views of the feedback conversation screen. */
public final class ConversationBinding implements ViewBinding {

    public final View rootView;
    public final RecyclerView messageList;
    public final View backButton;
    public final ImageView backIcon;
    public final TextView titleText;
    public final ViewGroup actionbarHolder;
    public final View editingMask;
    public final View headerDivider;

    /**
     * Ids are looked up with findViewById and not checked, so an id missing from the layout leaves
     * its field null.
     */
    private ConversationBinding(View rootView) {
        this.rootView = rootView;
        this.messageList = rootView.findViewById(R.id.feedback_message_list);
        this.backButton = rootView.findViewById(R.id.feedback_back_button);
        this.backIcon = rootView.findViewById(R.id.feedback_back_icon);
        this.titleText = rootView.findViewById(R.id.feedback_title_text);
        this.actionbarHolder = rootView.findViewById(R.id.feedback_actionbar_holder);
        this.editingMask = rootView.findViewById(R.id.feedback_editing_mask);
        this.headerDivider = rootView.findViewById(R.id.feedback_header_divider);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent and not attached, so the caller must place getRoot into a parent or
     * window itself.
     */
    public static ConversationBinding inflate(LayoutInflater inflater) {
        return new ConversationBinding(inflater.inflate(R.layout.lib_feedback_activity_conversation, null, false));
    }
}
