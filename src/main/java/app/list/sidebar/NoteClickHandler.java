/*
 * Tap handler for a note in the list. While fabShown is true, a tap passes the note to
 * togglePicked. Otherwise it opens the note by handing the bridge a Bundle that carries the note's
 * id.
 */
package app.list.sidebar;

import android.os.Bundle;
import com.mivelor.colornote.model.Note;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoteClickHandler extends Lambda implements Function1 {
   public final ContentPresenter presenter;

   public NoteClickHandler(ContentPresenter presenter) {
      super(1);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke(Object item) {
      Note note = (Note) item;
      Intrinsics.checkNotNullParameter(note, "note");
      if (this.presenter.fabShown) {
         this.presenter.togglePicked(note);
      } else {
         Bundle bundle = new Bundle();
         Long id = note.getId();
         // The id must be non-null at this point; the Long is unboxed into the bundle under
         // EXTRA_KEY_NOTE_ID.
         Intrinsics.checkNotNullExpressionValue(id, "note.id");
         bundle.putLong("EXTRA_KEY_NOTE_ID", id);
         this.presenter.bridge.openNoteWithExtras(bundle);
      }

      return Unit.INSTANCE;
   }
}
