/*
 * Enumerates twelve toolbar actions as plain constants that carry no data or behavior.
 */
package app.colornote.theme;

public enum ToolbarAction {

    SIDEBAR, STYLE, BACK, TRASH, PALETTE,
    PIN, COMPLETE, DELETE, RESTORE,
    EDIT_TITLE, EDIT_CONTENT, SAVE
}
