/*
 * Lists the five note layout modes and maps each to the drawable used as its icon.
 */
package app.colornote.theme;

import com.mivelor.colornote.R;

public enum LayoutMode {

    GRID_LARGE, GRID_SMALL, LINE_LARGE, LINE_SMALL, GRID_WIDGET;

    public final int getIconRes() {
        switch (this) {
            // Every constant has a case below, so this branch is reached only if a constant is
            // added without one.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
            case GRID_LARGE:
            // GRID_WIDGET shares the large grid icon.
            case GRID_WIDGET:
                return R.drawable.ic_grid_large;
            case GRID_SMALL:
                return R.drawable.ic_grid_small;
            case LINE_LARGE:
                return R.drawable.ic_line_large;
            case LINE_SMALL:
                return R.drawable.ic_line_small;
        }
    }
}
