/*
 * Invoked by a global-layout listener on the note card's background, it sets that background's
 * minimum height according to the card's layout mode. It then registers a second listener that
 * notifies the card's layout-finished listener. The line modes take a fixed dimension. The grid
 * modes add banner and padding heights to the total line height and keep at least the background's
 * current width, so a grid card is no shorter than it is wide at that moment.
 */
package notecard;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.mivelor.colornote.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.NoWhenBranchMatchedException;

import app.colornote.theme.LayoutMode;

import uiutils.GlobalLayoutListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class GlobalLayoutAction extends Lambda implements Function0 {

    public final Context context;
    public final NoteCardView card;

    public GlobalLayoutAction(Context context, NoteCardView noteCardView) {
        super(0);
        this.context = context;
        this.card = noteCardView;
    }

    @Override
    public final Object invoke() {
        int minHeight;
        Resources resources = context.getResources();
        int bannerHeight = resources.getDimensionPixelSize(R.dimen.note_card_banner_height);
        int paddingHeight = resources.getDimensionPixelSize(R.dimen.note_card_padding_height);
        // Line height and line count both come from the card's layout mode, so one mode change
        // moves the grid height formula.
        int lineHeight = NoteCardView.SizeCalculator.getLineHeightPixels(context, card.type);

        int lineCount = NoteCardView.SizeCalculator.getLineCount(card.type);
        LayoutMode layoutMode = card.type;
        View backgroundView = NoteCardView.backgroundOf(card);
        switch (layoutMode) {
            case LINE_LARGE:
                minHeight = (int) card.getResources().getDimension(R.dimen.large_line_note_min_height);
                break;
            case LINE_SMALL:
                minHeight = (int) card.getResources().getDimension(R.dimen.small_line_note_min_height);
                break;
            case GRID_LARGE:
            case GRID_SMALL:
            case GRID_WIDGET:
                // E.g. GRID_SMALL with 5 lines, 20 px lines, 30 px banner and 10 px padding
                // gives 140, raised to the width if that is larger.
                minHeight = Math.max(
                        (lineCount * lineHeight) + bannerHeight + paddingHeight,
                        NoteCardView.backgroundOf(card).getWidth()
                );
                break;
            default:
                // Any mode other than the five listed ends here with an exception.
                throw new NoWhenBranchMatchedException();
        }
        backgroundView.setMinimumHeight(minHeight);

        // This listener is registered only after the minimum height is set, so the layout-finished
        // notification follows the resize rather than the earlier layout.
        ViewGroup currentBackgroundView = NoteCardView.backgroundOf(card);
        LayoutFinishedAction layoutFinishedAction = new LayoutFinishedAction(card);
        Intrinsics.checkNotNullParameter(currentBackgroundView, "<this>");
        currentBackgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(currentBackgroundView, layoutFinishedAction));
        return Unit.INSTANCE;
    }
}
