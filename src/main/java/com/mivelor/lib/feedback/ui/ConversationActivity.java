/*
 * Shows a feedback conversation as a scrolling list of messages and hosts an editor for sending
 * new ones, coloured from the shared FeedbackSettings theme. onCreate hides the action bar,
 * colours the status bar, inflates the binding, registers with EventBus and then calls setupViews.
 * setupViews builds the editor and the RecyclerView and loads the store's feedbacks into the
 * adapter. The list changes in two ways: a RefreshEvent with a nonzero value replaces it from the
 * store, and a sent feedback is appended singly through the editor listener. closeConversation
 * posts a CloseEvent, marks the settings inactive and finishes; both the back key and the back
 * button use it.
 */
package com.mivelor.lib.feedback.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivelor.lib.feedback.data.Feedback;
import com.mivelor.lib.feedback.data.Source;

import app.feedback.lib.core.FeedbackSettings;
import app.feedback.lib.core.FeedbackSettings.ThemeMode;
import app.feedback.lib.core.R;
import app.feedback.lib.core.UiUtils;
import app.feedback.lib.core.ViewVisibilityUtils;
import app.feedback.lib.core.binding.ConversationBinding;
import app.feedback.lib.core.editor.ConversationEditor;
import app.feedback.lib.core.event.CloseEvent;
import app.feedback.lib.core.event.RefreshEvent;
import app.feedback.lib.core.tracking.FeedbackTracker;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConversationActivity extends AppCompatActivity {
    /**
     * A single settings instance serves the whole screen; holders read its theme again on every
     * bind.
     */
    public final FeedbackSettings settings = FeedbackSettings.Companion.getInstance();
    public final FeedbackAdapter adapter = new FeedbackAdapter();

    /**
     * Assigned in onCreate before setupViews runs; the listener and scroll code use it without a
     * null check, so they rely on that order.
     */
    public ConversationBinding binding;
    /**
     * Stays null until setupViews assigns it, which is why the mask click checks it.
     */
    public ConversationEditor editor;

    /**
     * Handed to the ConversationEditor in setupViews, so its callbacks can only arrive after the
     * editor exists.
     */
    public final ConversationEditor.EditorListener editorListener = new ConversationEditor.EditorListener() {
        @Override
        public void onEditingChanged(final boolean isEditing) {
            if (isEditing) {
                View mask = binding.editingMask;
                // Starting from alpha 0 lets the animation fade the mask in instead of showing it
                // at once.
                mask.setAlpha(0);
                ViewVisibilityUtils.show(mask);
                mask.animate()
                        .alpha(1)
                        .start();
                // Tapping the dimmed mask toggles the editor.
                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (editor != null) {
                            editor.toggle();
                        }
                    }
                });
            } else {
                // Hiding is immediate, with no matching fade-out.
                ViewVisibilityUtils.hide(binding.editingMask);
            }
        }

        @Override
        public void onKeyboardChanged(final boolean isShowing) {
            // Keyboard visibility needs no handling here.
        }

        @Override
        public void onFeedbackSent(Feedback content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // addFeedback ignores an item whose nonzero id is already listed, but the scroll is
            // still requested.
            adapter.addFeedback(content);
            requestScrollToLast();
        }
    };

    /**
     * Gives the first item the full spacing on top and the last the full spacing at the bottom,
     * and gives each inner edge half of it, so two neighbours together are one spacing apart. With
     * spacing 24 px, the first top is 24, a gap between items is 12+12 = 24, and the last bottom
     * is 24. Integer halving makes an odd value lose a pixel: 5 gives inner gaps of 2+2 = 4.
     */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(final Rect rect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(rect, "rect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            final int position = parent.getChildAdapterPosition(view);

            rect.left = 0;
            rect.right = 0;
            // A single item is both first and last, so it gets the full spacing above and below.
            rect.top = position != 0 ? spacing / 2 : spacing;
            rect.bottom = position == state.getItemCount() - 1 ? spacing : spacing / 2;
        }
    }

    /**
     * An inner class, so binding can reach the activity's settings and use
     * ConversationActivity.this as a context.
     */
    public final class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public final View holderBackground;
        public final View timeLayout;
        public final TextView timeText;
        public final View userLayout;
        public final View userAvatarBg;
        public final TextView userContent;
        public final View replyLayout;
        public final ImageView replyAvatar;
        public final TextView replyContent;

        public FeedbackViewHolder(final Context context, final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(view, "view");

            this.context = context;

            holderBackground = view.findViewById(R.id.feedback_holder_background);
            // Each lookup is checked at once, so a layout that lacks one of these ids fails when
            // the holder is built, not later during a bind.
            Intrinsics.checkNotNullExpressionValue(holderBackground, "view.findViewById(R.id.feedback_holder_background)");

            timeLayout = view.findViewById(R.id.feedback_time_layout);
            Intrinsics.checkNotNullExpressionValue(timeLayout, "view.findViewById(R.id.feedback_time_layout)");
            timeText = view.findViewById(R.id.feedback_time_text);
            Intrinsics.checkNotNullExpressionValue(timeText, "view.findViewById(R.id.feedback_time_text)");

            userLayout = view.findViewById(R.id.feedback_user_layout);
            Intrinsics.checkNotNullExpressionValue(userLayout, "view.findViewById(R.id.feedback_user_layout)");
            userAvatarBg = view.findViewById(R.id.feedback_user_avatar_bg);
            Intrinsics.checkNotNullExpressionValue(userAvatarBg, "view.findViewById(R.id.feedback_user_avatar_bg)");
            userContent = view.findViewById(R.id.feedback_user_content);
            Intrinsics.checkNotNullExpressionValue(userContent, "view.findViewById(R.id.feedback_user_content)");

            replyLayout = view.findViewById(R.id.feedback_reply_layout);
            Intrinsics.checkNotNullExpressionValue(replyLayout, "view.findViewById(R.id.feedback_reply_layout)");
            replyAvatar = view.findViewById(R.id.feedback_reply_avatar);
            Intrinsics.checkNotNullExpressionValue(replyAvatar, "view.findViewById(R.id.feedback_reply_avatar)");
            replyContent = view.findViewById(R.id.feedback_reply_content);
            Intrinsics.checkNotNullExpressionValue(replyContent, "view.findViewById(R.id.feedback_reply_content)");
        }

        /**
         * Every branch sets the visibility of both bubbles, because recycled holders would
         * otherwise keep the layout of their previous item.
         */
        public final void bind(Feedback feedback, boolean showTime) {
            // An override colour of 0 means no override, so the holder keeps its layout
            // background.
            if (settings.getTheme().getOverrideColor() != 0) {
                holderBackground.setBackgroundColor(ContextCompat.getColor(context, settings.getTheme().getOverrideColor()));
            }

            // A null feedback hides both bubbles but leaves the time row as it was.
            if (feedback == null) {
                ViewVisibilityUtils.hide(userLayout);
                ViewVisibilityUtils.hide(replyLayout);
            } else {
                timeText.setText(UiUtils.formatTime(context, feedback.getDate().getTime()));
                // The time row needs both a positive id and the caller's showTime flag; items with
                // an id of 0 or less never show it.
                if (feedback.getId() > 0 && showTime) {
                    ViewVisibilityUtils.show(timeLayout);
                } else {
                    ViewVisibilityUtils.hide(timeLayout);
                }

                final Source source = feedback.getSource();
                // A source other than these two would leave both bubbles as the recycled holder
                // had them.
                switch (source) {
                    case USER:
                        bindUser(feedback);
                        break;
                    case SYSTEM:
                        bindSystem(feedback);
                        break;
                }
            }
        }

        public final void bindSystem(Feedback feedback) {
            ViewVisibilityUtils.hide(userLayout);
            ViewVisibilityUtils.show(replyLayout);
            replyAvatar.setImageResource(settings.getTheme().getAvatarRes());
            replyContent.setText(feedback.getContent());
        }

        public final void bindUser(Feedback feedback) {
            ViewVisibilityUtils.show(userLayout);
            ViewVisibilityUtils.hide(replyLayout);
            // User bubbles take the theme's default colour as a tint on the avatar background.
            final int color = ContextCompat.getColor(ConversationActivity.this, settings.getTheme().getDefaultColor());
            ViewVisibilityUtils.tint(userAvatarBg, color);
            userContent.setText(feedback.getContent());
        }
    }

    public final class FeedbackAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {
        /**
         * The only backing list, changed only by setFeedbacks and addFeedback, each of which
         * notifies the adapter.
         */
        public final List<Feedback> items = new ArrayList<>();

        FeedbackAdapter() {
        }

        @Override
        public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_holder, parent, false);
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");

            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new FeedbackViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(FeedbackViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");

            // Out-of-range positions are ignored rather than bound.
            if (position >= items.size()) {
                return;
            }

            final Feedback feedback = CollectionsKt.getOrNull(items, position);
            if (feedback != null) {
                final Feedback pre = CollectionsKt.getOrNull(items, position - 1);
                // The time is shown for the first item, or when more than 300,000 ms separate it
                // from the previous one. For example, 10:00:00 followed by 10:04:59 is 299,000 ms
                // and shows no time, while 10:05:01 shows it; a gap of exactly five minutes does
                // not.
                holder.bind(feedback, pre == null || (feedback.getTimestamp() - pre.getTimestamp()) > 5 * 60 * 1000);
            }
        }

        public final void setFeedbacks(Feedback[] feedbacks) {
            Intrinsics.checkNotNullParameter(feedbacks, "feedbacks");

            items.clear();
            // Replaces everything, and notifyDataSetChanged rebinds every row, so time rows that
            // depend on their neighbours are recomputed too.
            CollectionsKt.addAll(items, feedbacks);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final void addFeedback(Feedback item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // The id set is rebuilt on each call and leaves out ids of 0, so an item with id 0 is
            // always appended. With ids [3, 0, 7], adding 7 returns early, while adding another 0
            // appends it.
            final Set<Integer> ids = new LinkedHashSet<>();
            for (Feedback it : items) {
                if(it.getId() != 0) {
                    ids.add(it.getId());
                }
            }
            if (ids.contains(item.getId())) {
                return;
            }
            items.add(item);
            // Only the new last row is bound, and its time row is judged against the item just
            // before it.
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * LIGHT clears the light-status-bar flag and DARK sets it; below API 23 only the colour is
     * applied.
     */
    public final void applyStatusBar(final ThemeMode themeMode, final int statusColor) {
        final int color = ContextCompat.getColor(this, statusColor);

        // Without this flag the window ignores setStatusBarColor.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setStatusBarColor(color);

        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        final View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        switch (themeMode) {
            case LIGHT:
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                break;
            case DARK:
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                break;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public final void setupViews() {
        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                closeConversation();
            }
        };

        // The root background uses the override colour when it is nonzero and the theme's default
        // colour otherwise.
        final int bgColor = ContextCompat.getColor(this, settings.getTheme().getOverrideColor() != 0 ? settings.getTheme().getOverrideColor() : settings.getTheme().getDefaultColor());
        binding.rootView.setBackgroundColor(bgColor);

        if (settings.getTheme().getOverrideColor() != 0) {
            final int listBgColor = ContextCompat.getColor(this, settings.getTheme().getOverrideColor());
            binding.messageList.setBackgroundColor(listBgColor);
        }

        // Action bar icon and title color follow the theme mode
        final int actionBarBtnColorRes;
        // The default branch throws for any theme mode other than the two handled.
        switch (settings.getTheme().getThemeMode()) {
            case LIGHT:
                actionBarBtnColorRes = android.R.color.white;
                break;
            case DARK:
                actionBarBtnColorRes = R.color.toolbar_content_dark;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        final int actionBarBtnColor = ContextCompat.getColor(this, actionBarBtnColorRes);

        binding.backButton.setOnClickListener(closeListener);
        binding.backIcon.setColorFilter(actionBarBtnColor);
        binding.titleText.setTextColor(actionBarBtnColor);

        final int editorColor = ContextCompat.getColor(this, settings.getTheme().getDefaultColor());
        // The editor takes the theme's default colour and is toggled once before being attached to
        // the action bar holder.
        final ConversationEditor newEditor = new ConversationEditor(this, editorColor, editorListener);
        newEditor.toggle();
        ViewVisibilityUtils.attachEditor(binding.actionbarHolder, newEditor);
        editor = newEditor;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final RecyclerView list = binding.messageList;
        list.setAdapter(adapter);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(this, 8f)));
        list.setHasFixedSize(false);
        // With no item animator, inserted and refreshed rows appear without animation.
        list.setItemAnimator(null);
        if (settings.getTheme().getOverrideColor() != 0) {
            // Only when an override colour is set, the header divider is hidden while the first
            // item is fully visible and shown once it scrolls away.
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        ViewVisibilityUtils.hide(binding.headerDivider);
                    } else {
                        ViewVisibilityUtils.show(binding.headerDivider);
                    }
                }
            });
        }

        // Seeds the list from the store's current state before any refresh arrives.
        adapter.setFeedbacks(settings.getStore().getState().getFeedbacks());
        requestScrollToLast();
    }

    public final void requestScrollToLast() {
        // On an empty list the target would be -1, so no scroll is posted.
        if (adapter.getItemCount() > 0) {
            // Wraps the scroll as a Function0 so it can be passed to UiUtils.postDelayed.
            final class ScrollToLatestTask extends Lambda<Unit> implements Function0<Unit> {
                ScrollToLatestTask() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    scrollToBottom();
                    return Unit.INSTANCE;
                }

                void scrollToBottom() {
                    // The count is read when the task runs, so items added during the delay are
                    // included.
                    binding.messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
            // The scroll is delayed by 320 ms rather than run at once.
            UiUtils.postDelayed(320, new ScrollToLatestTask());
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through closeConversation instead of the default, so the CloseEvent and the
        // inactive flag happen on back as well.
        closeConversation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the window requires.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        final int statusColor = settings.getTheme().getOverrideColor() != 0 ? settings.getTheme().getOverrideColor() : settings.getTheme().getDefaultColor();
        // LIGHT is always applied first and DARK is applied again on top of it, so the final
        // light-status-bar flag matches the theme mode.
        applyStatusBar(ThemeMode.LIGHT, statusColor);
        if (settings.getTheme().getThemeMode() == ThemeMode.DARK) {
            applyStatusBar(settings.getTheme().getThemeMode(), statusColor);
        }

        ConversationBinding binding = ConversationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.binding = binding;
        // Registration comes after binding is assigned, because the refresh handler scrolls the
        // list through it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(RefreshEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A RefreshEvent whose value is 0 leaves the list untouched.
        if (event.getValue() == 0) {
            return;
        }
        // Refreshes replace the whole list, so ids of 0 that addFeedback let through are dropped
        // if the store lacks them.
        adapter.setFeedbacks(settings.getStore().getState().getFeedbacks());
        requestScrollToLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackTracker.INSTANCE.track(this);
        // Each resume asks the store to refresh, but the list here changes only on a nonzero
        // RefreshEvent or a sent feedback.
        settings.getStore().refresh();
    }

    public final void closeConversation() {
        EventBus.getDefault().post(new CloseEvent());
        // The shared settings instance is marked inactive before the activity finishes.
        FeedbackSettings.Companion.getInstance().setActive(false);
        finish();
        // Called after finish, with no enter animation and the conversation exit animation.
        overridePendingTransition(0, R.anim.conversation_exit);
    }
}
