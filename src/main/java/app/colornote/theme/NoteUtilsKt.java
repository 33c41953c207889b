/*
 * Helpers for notes and colors: the channel arithmetic NoteColor uses, resolution of a note's
 * stored color, a debug description, checks on whether a note is saved or still in its untouched
 * plain state, and rendering a view to a PNG named after the note. The functions share no state;
 * they read notes through their getters and reach the files directory through NoteApp.
 */
package app.colornote.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.model.Note;
import com.mivelor.colornote.model.Task;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public final class NoteUtilsKt {

    // 1 minus the weighted brightness of the color
    public static final float luminance(int color) {
        // White gives 0 and black gives 1; mid gray 128,128,128 gives 1 − 128/255 ≈ 0.498, since
        // the weights sum to 1.
        double red = Color.red(color) * 0.299;
        double redGreen = Color.green(color) * 0.587 + red;
        return (float) (1 - (Color.blue(color) * 0.114 + redGreen) / 255);
    }

    public static final NoteColor noteColor(Note note) {
        Intrinsics.checkNotNullParameter(note, "<this>");
        // A stored 0 resolves to the Yellow default, and an unknown value resolves to a new Custom
        // instance.
        return NoteColor.Resolver.fromArgb(note.getColor());
    }

    public static final int darken(int color) {
        // Each RGB channel is scaled by 0.8 and truncated, keeping alpha: 0xFF5722 (255,87,34)
        // becomes 204,69,27.
        int alpha = Color.alpha(color);
        float darkenRatio = 0.8F;
        int r = Math.max((int) ((float) Color.red(color) * darkenRatio), 0);
        int g = Math.max((int) ((float) Color.green(color) * darkenRatio), 0);
        int b = Math.max((int) ((float) Color.blue(color) * darkenRatio), 0);
        return Color.argb(alpha, r, g, b);
    }

    public static final int lighten(int color) {
        // Channels are scaled by 1.2 and capped at 255, so 255,87,34 becomes 255,104,40; a zero
        // channel stays zero, so black cannot be lightened.
        int alpha = Color.alpha(color);
        float lightenRatio = 1.2F;
        int r = Math.min((int) ((float) Color.red(color) * lightenRatio), 255);
        int g = Math.min((int) ((float) Color.green(color) * lightenRatio), 255);
        int b = Math.min((int) ((float) Color.blue(color) * lightenRatio), 255);
        return Color.argb(alpha, r, g, b);
    }


    public static final String describe(Note note) {
        Intrinsics.checkNotNullParameter(note, "<this>");
        String noteContent = note.getContent();
        if (noteContent != null) {
            // Content over 10 characters is cut to its first 9 plus an ellipsis, so abcdefghijk
            // shows as abcdefghi...; exactly 10 characters stay whole.
            if (noteContent.length() > 10) {
                noteContent = noteContent.substring(0, 9);
                noteContent = noteContent + "...";
            }
        } else {
            noteContent = "null";
        }

        // The header becomes Note#, the runtime class name, # and the hash code in uppercase hex.
        String top = note.getClass().getSimpleName() + String.format("#%X", note.hashCode());
        Long id = note.getId();

        boolean pinned = note.getPinned();
        boolean completed = note.getCompleted();
        boolean recycled = note.getRecycled();
        top = "Note#" + top + " {id=" + id + ", content=" + noteContent + ", pinned: " + pinned + ", completed: " + completed + ", recycled: " + recycled + "}";
        Collection tasks = note.getTasks();
        // A null task list makes this check throw NullPointerException.
        Intrinsics.checkNotNullExpressionValue(tasks, "tasks");

        // Each task then takes its own line, indented four spaces and ending in a newline.
        if (!tasks.isEmpty()) {
            top = top + '\n';
        }

        Iterator iterator = tasks.iterator();

        while (iterator.hasNext()) {
            Task task = (Task) iterator.next();
            Intrinsics.checkNotNullExpressionValue(task, "task");
            String content = task.getContent();
            if (content.length() > 10) {
                content = content.substring(0, 9);
                content = content + "...";
            }

            String description = "Task#{id=" + task.getId() + ", content=" + content + ", position=" + task.getPosition() + ", completed=" + task.getCompleted() + "}";
            top = top + "    " + description + '\n';
        }

        return top;
    }

    public static final boolean isSaved(Note note) {
        Intrinsics.checkNotNullParameter(note, "<this>");
        // A null, zero or negative id counts as unsaved.
        if (note.getId() != null) {
            Number id = note.getId();
            Intrinsics.checkNotNullExpressionValue(id, "id");
            if (id.longValue() > 0L) {
                return true;
            }
        }

        return false;
    }

    public static final boolean isPlainNote(Note note) {
        Intrinsics.checkNotNullParameter(note, "<this>");

        // Every check must pass: no title, content or tasks (null and empty alike), the default
        // color, not pinned and not completed.
        CharSequence title = note.getTitle();
        if (title != null && title.length() != 0) {
            return false;
        }
        CharSequence content = note.getContent();
        if (content != null && content.length() != 0) {
            return false;
        }
        Collection tasks = note.getTasks();
        if (tasks != null && !tasks.isEmpty()) {
            return false;
        }
        // Compared by primary after resolving, so color 0 counts as the default and a custom color
        // never counts as plain.
        if (noteColor(note).primary != NoteColor.defaultColor.primary) {
            return false;
        }
        if (note.getPinned()) {
            return false;
        }
        return !note.getCompleted();
    }

    public static final File saveSnapshot(ViewGroup view, Note note) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(note, "note");
        FileOutputStream outputStream = null;
        File snapshotFile;
        try {
            // Size comes from the view's current width and height; a zero-sized view makes
            // createBitmap throw, and the catch turns that into null.
            Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(snapshot);
            // The view is laid out at its existing bounds before it is drawn onto the canvas.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            /*保存到本地*/
            File snapshotDir = new File(NoteApp.Companion.getApp().getFilesDir(), "snapshot/");
            if (!snapshotDir.exists()) {
                snapshotDir.mkdir();
            }

            // The file is named after the note id, so a null id writes null.png, and a later
            // snapshot of the same note replaces the earlier one.
            String snapshotPath = note.getId() + ".png";
            snapshotFile = new File(snapshotDir, snapshotPath);
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }

            outputStream = new FileOutputStream(snapshotFile);
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception exception) {
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return snapshotFile;
    }
}
