package app.list.sidebar;

import android.content.Intent;
import android.os.Bundle;
import app.colornote.theme.LayoutMode;
import app.colornote.theme.NoteSection;
import app.colornote.theme.ToolbarAction;

/**
 * Operations the list screen exposes to its presenters; presenters act on the screen only through
 * these calls.
 */
public interface ListModeCallbacks {
   LayoutMode currentSort();

   NoteSection currentPage();

   void openPage(NoteSection section);

   void finishList();

   void startIntent(Intent intent);

   void openNoteEditor(Bundle extras);

   void setListState(int state, boolean enabled, boolean animated);

   void performAction(ToolbarAction action);
}
