/*
 * Shows one note as a card in one of five layout modes. The constructor inflates both a horizontal
 * and a vertical layout and binds each one's background, banner, picked and pinned views. Every
 * accessor then picks the horizontal binding for the two line modes and the vertical binding for
 * the three grid modes, and only the chosen root is added to the card. The constructor puts the
 * note content into the chosen background, sizes the indicator icons, applies colours, and
 * attaches GlobalLayoutAction so the minimum height is set after layout. SizeCalculator supplies
 * the line counts and line heights for each mode.
 */
package notecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivelor.colornote.R;
import com.mivelor.colornote.model.Note;

import kotlin.jvm.internal.Intrinsics;

import app.colornote.theme.LayoutMode;
import app.colornote.theme.NoteColor;
import app.colornote.theme.NoteUtilsKt;

import databinding.NoteCardBinding;

import androidx.viewbinding.ViewBindings;

import cardactions.NoteCardActions;

import kotlin.NoWhenBranchMatchedException;

import uiutils.GlobalLayoutListener;
import util.ViewUtils;
import util.UiScheduler;

@SuppressLint("ViewConstructor")
public final class NoteCardView extends CardView implements NoteCardActions {

    /**
     * Both bindings are always built, but only the one that matches type has its root added to the
     * card.
     */
    public final NoteCardBinding horizontalBinding;
    public final NoteCardBinding verticalBinding;
    public final NoteCardContent contentView;
    /**
     * Set through setLayoutFinishedListener. It can stay null, and LayoutFinishedAction checks for
     * that before calling it.
     */
    public LayoutFinishedListener layoutFinishedListener;
    /**
     * Fixed at construction; it decides which binding every accessor reads.
     */
    public final LayoutMode type;

    /**
     * Builds the card in a fixed order: both bindings, then the root, the content inside the
     * background, indicator visibility and sizes, the colour, and finally the layout callback. If
     * a required child is missing from either inflated layout, construction stops with a
     * NullPointerException naming that view's resource.
     */
    public NoteCardView(Note note, LayoutMode type, Context context) {
        super(
            context, null);

        this.type = type;

        LayoutInflater inflater = LayoutInflater.from(context);
        View horizontalView = inflater.inflate(R.layout.inflate_list_note_horizontal, null, false);
        // viewId follows the child currently being checked, so the exception at the end names
        // whichever lookup failed.
        int viewId = R.id.note_card_attach;
        // The attach view is only checked for presence and is not stored in the binding.
        if ((LinearLayoutCompat) ViewBindings.findChildViewById(horizontalView, R.id.note_card_attach) != null) {
        viewId = R.id.note_card_background;
        LinearLayoutCompat noteCardBackground = (LinearLayoutCompat) ViewBindings.findChildViewById(horizontalView, R.id.note_card_background);
        if((noteCardBackground) != null) {
        View noteCardBanner = ViewBindings.findChildViewById(horizontalView, R.id.note_card_banner);
        if((noteCardBanner) != null) {
        ConstraintLayout root = (ConstraintLayout) horizontalView;
        AppCompatImageView noteCardPicked = (AppCompatImageView) ViewBindings.findChildViewById(horizontalView, R.id.note_card_picked);
        if((noteCardPicked) != null) {
        AppCompatImageView noteCardPinned = (AppCompatImageView) ViewBindings.findChildViewById(horizontalView, R.id.note_card_pinned);
        if((noteCardPinned) != null) {
            horizontalBinding = new NoteCardBinding(root, (noteCardBackground), (noteCardBanner), (noteCardPicked), (noteCardPinned));

        // The vertical layout is inflated only after every horizontal lookup has succeeded.
        final View verticalView = inflater.inflate(R.layout.inflate_list_note_vertical, null, false);

        LinearLayoutCompat verticalBackground = (LinearLayoutCompat) ViewBindings.findChildViewById(verticalView, R.id.note_card_background);
        if((verticalBackground) != null) {
        View verticalBanner = ViewBindings.findChildViewById(verticalView, R.id.note_card_banner);
        if((verticalBanner) != null) {
        ConstraintLayout verticalRoot = (ConstraintLayout) verticalView;
        AppCompatImageView verticalPicked = (AppCompatImageView) ViewBindings.findChildViewById(verticalView, R.id.note_card_picked);
        if((verticalPicked) != null) {
        viewId = R.id.note_card_pinned;
        AppCompatImageView verticalPinned = (AppCompatImageView) ViewBindings.findChildViewById(verticalView, R.id.note_card_pinned);
        if((verticalPinned) != null) {
        verticalBinding = new NoteCardBinding(verticalRoot, (verticalBackground), (verticalBanner), (verticalPicked), (verticalPinned));

        // The card itself is transparent, so the visible colours come from the banner and
        // background painted in setColor.
        setBackgroundColor(NoteColor.Resolver.getThemeColor(android.R.color.transparent));
        addView(this.getRoot());
        // The content has to exist before setColor, which passes the palette on to it.
        contentView = new NoteCardContent(note, type, context);

        getBackgroundView().addView(contentView);
        setPinnedState(note.getPinned());
        setPickedState(note.getPicked());

        Resources resources = this.getResources();
        int pickedSizeRes;
        // The large modes and the widget use the large indicator size, and the two small modes use
        // the small size.
        switch (type) {
            case LINE_LARGE:
            case GRID_LARGE:
            case GRID_WIDGET:
                pickedSizeRes = R.dimen.note_picked_indicator_large_size;
                break;
            case LINE_SMALL:
            case GRID_SMALL:
                pickedSizeRes = R.dimen.note_picked_indicator_small_size;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int sizePixels = (int) resources.getDimension(pickedSizeRes);
        ViewGroup.LayoutParams layoutParams = this.getPicked().getLayoutParams();
        // Width and height get the same value, so the picked indicator stays square.
        layoutParams.height = sizePixels;
        layoutParams.width = sizePixels;

        int pinnedSizeRes;
        switch (type) {
            case LINE_LARGE:
            case GRID_LARGE:
            case GRID_WIDGET:
                pinnedSizeRes = R.dimen.note_attach_indicator_large_size;
                break;
            case LINE_SMALL:
            case GRID_SMALL:
                pinnedSizeRes = R.dimen.note_attach_indicator_small_size;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int pinnedSizePixels = (int) resources.getDimension(pinnedSizeRes);
        ViewGroup.LayoutParams pinnedLayoutParams = this.getPinned().getLayoutParams();
        pinnedLayoutParams.height = pinnedSizePixels;
        pinnedLayoutParams.width = pinnedSizePixels;

        // Only GRID_LARGE lifts the pinned icon, by the pixel value dpToPx gives for 3 dp; every
        // other mode leaves it in place.
        this.getPinned().setTranslationY(type == LayoutMode.GRID_LARGE ? -UiScheduler.dpToPx(context, 3f) : 0f);
        this.setColor(note.getColor());
            ViewGroup background = this.getBackgroundView();
            // The minimum height is computed in a layout callback because the grid formula needs
            // the background's laid-out width.
            GlobalLayoutAction globalLayoutAction = new GlobalLayoutAction(
                context,
                this);
            Intrinsics.checkNotNullParameter(background, "<this>");
            background.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new GlobalLayoutListener(background, globalLayoutAction)
            );

        // Normal exit; the code below runs only when a lookup has failed.
        return;

        }
        } else {
        viewId = R.id.note_card_picked;
        }
        } else {
        viewId = R.id.note_card_banner;
        }
        }
        // Every failed vertical lookup ends here. If the vertical background was missing, viewId
        // still holds the background id set during the horizontal checks.
        String verticalResourceName = verticalView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(verticalResourceName));
        }
        viewId = R.id.note_card_pinned;
        } else {
        viewId = R.id.note_card_picked;
        }
        } else {
        viewId = R.id.note_card_banner;
        }
        }
        }

        // Reached when a horizontal lookup fails, with viewId naming the missing view. For
        // example, a missing banner leaves note_card_banner, and a missing attach view keeps the
        // initial note_card_attach.
        String resourceName = horizontalView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Static bridge that lets GlobalLayoutAction reach the private background getter.
     */
    public static final ViewGroup backgroundOf(NoteCardView noteCardView) {
        return noteCardView.getBackgroundView();
    }

    /**
     * Follows the same pattern as the other getters: LINE_LARGE and LINE_SMALL read the horizontal
     * binding, the three grid modes read the vertical binding, and any other mode throws.
     */
    private final ViewGroup getBackgroundView() {
        switch (type) {
            case LINE_LARGE:
            case LINE_SMALL:
                LinearLayoutCompat horizontalViewGroup = horizontalBinding.noteCardBackground;
                Intrinsics.checkNotNullExpressionValue(horizontalViewGroup, "horizontal.noteCardBackground");
                return horizontalViewGroup;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                LinearLayoutCompat verticalViewGroup = verticalBinding.noteCardBackground;
                Intrinsics.checkNotNullExpressionValue(verticalViewGroup, "vertical.noteCardBackground");
                return verticalViewGroup;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final View getBanner() {
        switch (type) {
            case LINE_LARGE:
            case LINE_SMALL:
                View horizontalBanner = horizontalBinding.noteCardBanner;
                Intrinsics.checkNotNullExpressionValue(horizontalBanner, "horizontal.noteCardBanner");
                return horizontalBanner;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                View verticalBanner = verticalBinding.noteCardBanner;
                Intrinsics.checkNotNullExpressionValue(verticalBanner, "vertical.noteCardBanner");
                return verticalBanner;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final ImageView getPicked() {
        switch (type) {
            case LINE_LARGE:
            case LINE_SMALL:
                AppCompatImageView horizontalPicked = horizontalBinding.noteCardPicked;
                Intrinsics.checkNotNullExpressionValue(horizontalPicked, "horizontal.noteCardPicked");
                return horizontalPicked;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                AppCompatImageView verticalPicked = verticalBinding.noteCardPicked;
                Intrinsics.checkNotNullExpressionValue(verticalPicked, "vertical.noteCardPicked");
                return verticalPicked;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final ImageView getPinned() {
        switch (type) {
            case LINE_LARGE:
            case LINE_SMALL:
                AppCompatImageView horizontalPinned = horizontalBinding.noteCardPinned;
                Intrinsics.checkNotNullExpressionValue(horizontalPinned, "horizontal.noteCardPinned");
                return horizontalPinned;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                AppCompatImageView verticalPinned = verticalBinding.noteCardPinned;
                Intrinsics.checkNotNullExpressionValue(verticalPinned, "vertical.noteCardPinned");
                return verticalPinned;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final View getRoot() {
        switch (type) {
            case LINE_LARGE:
            case LINE_SMALL:
                ConstraintLayout horizontalRoot = horizontalBinding.root;
                Intrinsics.checkNotNullExpressionValue(horizontalRoot, "horizontal.root");
                return horizontalRoot;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                ConstraintLayout verticalRoot = verticalBinding.root;
                Intrinsics.checkNotNullExpressionValue(verticalRoot, "vertical.root");
                return verticalRoot;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Derives a palette from the ARGB value. The banner gets the accent, the background gets the
     * light shade, and the content gets the text colours. The picked icon is tinted with the text
     * colour when the light shade's luminance is above 0.667, and with the shadow colour
     * otherwise.
     */
    private final void setColor(int color) {
        NoteColor noteColor = NoteColor.Resolver.fromArgb(color);
        getBanner().setBackgroundColor(noteColor.accent);
        getBackgroundView().setBackgroundColor(noteColor.light);
        ViewUtils.setTint(this.getPicked(), NoteUtilsKt.luminance(noteColor.light) > 0.667f ? noteColor.textColor : noteColor.shadow);
        contentView.setTextColor(noteColor);
    }

    @Override
    public void applyColor(int color) {
        setColor(color);
    }

    @Override
    public void setPinnedState(boolean state) {
        ViewUtils.setVisible(this.getPinned(), state);
    }

    @Override
    public void setPickedState(boolean picked) {
        // The widget grid never shows the picked icon, whatever the note's picked flag says.
        ViewUtils.setVisible(this.getPicked(), picked && this.type != LayoutMode.GRID_WIDGET);
    }

    /**
     * Replaces any previous listener; a null listener is rejected by the parameter check.
     */
    public final void setLayoutFinishedListener(LayoutFinishedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        layoutFinishedListener = listener;
    }

    public static interface LayoutFinishedListener {
        void onLayoutFinished();
    }

    public static final class SizeCalculator {

        /**
         * Each mode has a fixed count; GlobalLayoutAction multiplies it by the line height for
         * grid modes, e.g. GRID_LARGE gives 7 lines.
         */
        public static final int getLineCount(LayoutMode layoutMode) {
            Intrinsics.checkNotNullParameter(layoutMode, "type");
            switch (layoutMode) {
                case LINE_LARGE:
                    return 4;
                case LINE_SMALL:
                    return 1;
                case GRID_LARGE:
                    return 7;
                case GRID_SMALL:
                    return 5;
                case GRID_WIDGET:
                    return 6;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Converts each mode's line-height dimension to whole pixels with getDimensionPixelSize,
         * which rounds, unlike the (int) getDimension casts used for the indicator sizes, which
         * truncate.
         */
        public static final int getLineHeightPixels(Context context, LayoutMode layoutMode) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(layoutMode, "type");
            Resources resources = context.getResources();
            int i;
            switch (layoutMode) {
                case LINE_LARGE:
                    i = R.dimen.large_line_card_line_height;
                    break;
                case LINE_SMALL:
                    i = R.dimen.small_line_card_line_height;
                    break;
                case GRID_LARGE:
                    i = R.dimen.large_grid_card_line_height;
                    break;
                case GRID_SMALL:
                    i = R.dimen.small_grid_card_line_height;
                    break;
                case GRID_WIDGET:
                    i = R.dimen.widget_grid_card_line_height;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return resources.getDimensionPixelSize(i);
        }
    }
}
