/*
 * Tests the note store through the app-wide `NoteApp.n` database under Robolectric. The tests
 * cover storing, loading, updating and deleting a note, and how `list` filters and orders each
 * section. They also check how a note's checklist is kept as text and carried by the completed
 * flag, and the latest-backup timestamp. The helper `note()` builds a note with the given flags
 * and inserts it, and `titles()` reduces a result list to its titles so orders compare as plain
 * lists.
 */
package com.mivelor.colornote.model;

import static org.junit.Assert.*;

import com.mivelor.colornote.NoteApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.colornote.theme.NoteSection;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The returned note is the same object that was passed to `insert`, so callers can read
     * whatever `insert` set on it.
     */
    static Note note(String title, long update, boolean pinned, boolean recycled, boolean system) {
        Note note = new Note();
        note.setTitle(title);
        note.setUpdate(update);
        note.setPinned(pinned);
        note.setRecycled(recycled);
        note.setSystem(system);
        NoteApp.n.insert(note);
        return note;
    }

    static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note n : notes) titles.add(n.getTitle());
        return titles;
    }

    @Test
    public void noteIsStoredLoadedUpdatedAndDeleted() {
        Database db = NoteApp.n;
        Note note = new Note();
        note.setTitle("groceries");
        long id = db.insert(note);
        assertTrue(id > 0);

        // The session is cleared before each load, so a passing assertion cannot come from getting
        // back the same in-memory object that was just written.
        NoteApp.instance.getDaoSession().clear();
        Note loaded = db.load(id);
        assertEquals("groceries", loaded.getTitle());
        // Checks that equality tells a loaded note apart from a fresh blank `Note`.
        assertNotEquals(loaded, new Note());

        loaded.setContent("milk");
        db.update(loaded);
        NoteApp.instance.getDaoSession().clear();
        assertEquals("milk", db.load(id).getContent());

        // Deletion is proven only by a later load of the same id returning null.
        db.delete(db.load(id));
        assertNull(db.load(id));
    }

    @Test
    public void listsFilterAndOrderTheSections() {
        // The six rows cover each flag mix. "system" is neither pinned nor recycled, yet it must
        // not appear in the note list. "trash system" shows that the bin keeps recycled notes
        // whether or not they are system ones.
        note("old", 100, false, false, false);
        note("new", 300, false, false, false);
        note("pinned", 50, true, false, false);
        note("system", 400, false, false, true);
        note("trash", 200, false, true, false);
        note("trash system", 250, false, true, true);

        // "pinned" comes first despite its update of 50. Then come "new" (300) before "old" (100).
        // "system" (400) and both recycled rows are left out.
        assertEquals(List.of("pinned", "new", "old"), titles(NoteApp.n.list(NoteSection.NOTE)));
        // The bin is newest first: 250 before 200.
        assertEquals(List.of("trash system", "trash"), titles(NoteApp.n.list(NoteSection.RECYCLE)));
        // `getAllUserNotes` keeps the recycled "trash" but drops both system rows, which gives
        // four titles. Only membership is checked, not order.
        List<String> user = titles(Database.Companion.getAllUserNotes());
        assertEquals(4, user.size());
        assertTrue(user.containsAll(List.of("old", "new", "pinned", "trash")));
    }

    @Test
    public void tasksRoundTripAsJsonAndEmptyListIsEmptyString() {
        Note note = new Note();
        CopyOnWriteArrayList<Task> tasks = new CopyOnWriteArrayList<>();
        // The angle brackets in the text must survive the trip through the stored task text.
        tasks.add(new Task(1, 0, "eggs <6>", false));
        tasks.add(new Task(2, 1, "bread", true));
        note.setTasks(tasks);
        long id = NoteApp.n.insert(note);
        NoteApp.instance.getDaoSession().clear();
        // The whole list is compared, so each task's id, position, text and completed flag must
        // come back.
        assertEquals(tasks, NoteApp.n.load(id).getTasks());

        // An empty list is stored as an empty string, and text that is not JSON reads back as an
        // empty list rather than failing.
        note.setTasks(new CopyOnWriteArrayList<>());
        assertEquals("", note.getTask());
        note.setTask("not json");
        assertTrue(note.getTasks().isEmpty());
    }

    @Test
    public void completedCarriesOverToEveryTask() {
        Note note = new Note();
        CopyOnWriteArrayList<Task> tasks = new CopyOnWriteArrayList<>();
        tasks.add(new Task(1, 0, "a", false));
        tasks.add(new Task(2, 1, "b", true));
        note.setTasks(tasks);

        // Setting completed on the note overwrites every task's flag both ways, including task
        // "b", which started completed.
        note.setCompleted(true);
        for (Task task : note.getTasks()) assertTrue(task.getCompleted());
        note.setCompleted(false);
        for (Task task : note.getTasks()) assertFalse(task.getCompleted());
        assertFalse(note.getCompleted());
    }

    @Test
    public void backupTimestampIsTheLatestBackup() {
        // With no backup rows the timestamp is 0. After inserting 1000, 3000 and 2000 it is 3000,
        // the largest, not 2000, the last inserted.
        assertEquals(0, Database.Companion.getBackupTimestamp());
        Database.Companion.getBackup().insert(new Backup(null, 1000));
        Database.Companion.getBackup().insert(new Backup(null, 3000));
        Database.Companion.getBackup().insert(new Backup(null, 2000));
        assertEquals(3000, Database.Companion.getBackupTimestamp());
    }
}
