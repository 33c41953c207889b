/*
 * Holds one note's data as stored in the NOTE table, plus two fields that are not persisted: a
 * picked flag and an optional listener. The listener mirrors color, picked and pinned changes onto
 * a note card. Checklist items are kept as a JSON string in task. getTasks parses that string into
 * Task objects and setTasks writes a list back, so callers edit tasks by reading, changing and
 * storing the whole list. setCompleted goes through that round trip to push one completed value
 * onto every task.
 */
package com.mivelor.colornote.model;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import cardactions.NoteCardActions;

import com.google.gson.Gson;

import com.google.gson.stream.JsonWriter;

import com.google.gson.reflect.TypeToken;

public class Note {

    private Long id;
    
    private String title = "";
    private String task = "";
    private String content = "";
    private int color = 0;
    private long create, update;
    private boolean completed;
    private boolean pinned;
    private boolean recycled;
    private boolean system;
    private boolean read;
    private long internalId;
    private int view;
    private long alarm;
    
    // Constructor
    
    public Note(Long id, String title, String task, String content, int color,
            long create, long update, boolean completed, boolean pinned,
            boolean recycled, boolean system, boolean read, long internalId,
            int view, long alarm) {
        this.id = id;
        this.title = title;
        this.task = task;
        this.content = content;
        this.color = color;
        this.create = create;
        this.update = update;
        this.completed = completed;
        this.pinned = pinned;
        this.recycled = recycled;
        this.system = system;
        this.read = read;
        this.internalId = internalId;
        this.view = view;
        this.alarm = alarm;
    }

    public Note() {
        // A new note gets the same creation and update time, taken from the wall clock in
        // milliseconds; the string fields keep their "" initializers, so NoteDao's bindString
        // calls receive non-null values.
        this.create = this.update = System.currentTimeMillis();
        this.completed = false;
        this.pinned = false;
        this.recycled = false;
        this.system = false;
        this.read = false;
        this.internalId = 0;
        this.view = 0;
        this.alarm = 0;
    }
    
    // Overriding
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof Note) {
            Note o = (Note) other;
            // Two notes match by database id, or by internalId when it is positive; a missing id
            // and an internalId of 0 never match.
            return (this.id != null && this.id.equals(o.id)) || (o.internalId > 0 && o.internalId == this.internalId);
        } else {
            return false;
        }
    }
    
    // getter & setter
    
    public long getAlarm() {
        return this.alarm;
    }

    public int getColor() {
        return this.color;
    }
    
    public boolean getCompleted() {
        return this.completed;
    }
    
    public String getContent() {
        return this.content;
    }

    public long getCreate() {
        return this.create;
    }

    public Long getId() {
        return this.id;
    }

    public long getInternalId() {
        return this.internalId;
    }
    
    public boolean getPicked() {
        return this.picked;
    }
    
    public boolean getPinned() {
        return this.pinned;
    }
    
    public boolean getRead() {
        return this.read;
    }
    
    public boolean getRecycled() {
        return this.recycled;
    }
    
    public boolean getSystem() {
        return this.system;
    }

    public String getTask() {
        return task;
    }

    public CopyOnWriteArrayList<Task> getTasks() {
        CopyOnWriteArrayList<Task> tasks = new CopyOnWriteArrayList<>();
        try {
            // TypeToken keeps the generic ArrayList<Task> type, so Gson builds Task objects rather
            // than generic maps.
            Type type = new TypeToken<ArrayList<Task>>() {}.getType();
            ArrayList<Task> deserializedList = (new Gson()).fromJson(this.task, type);
            // Gson returns null for an empty or null string, so an empty task field and any parse
            // failure both end in the catch and yield an empty list.
            if (deserializedList != null) {
                tasks.addAll(deserializedList);
            } else {
                throw new RuntimeException();
            }
        } catch (Exception ignored) {

        }
        // A fresh list is built on each call, so changes to it reach the note only through
        // setTasks.
        return tasks;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdate() {
        return this.update;
    }

    public int getView() {
        return this.view;
    }

    public void setAlarm(long alarm) {
        this.alarm = alarm;
    }

    public void setColor(int color) {
        this.color = color;
        if (mNoteCardStatusListener != null) {
            mNoteCardStatusListener.applyColor(color);
        }
    }

    public void setCompleted(boolean completed) {
        // Rewrites task with every item set to the same value, so marking a note incomplete also
        // unchecks all of its items.
        CopyOnWriteArrayList<Task> tasks = getTasks();
        for (Task task : tasks) {
            task.setCompleted(completed);
        }
        setTasks(tasks);
        this.completed = completed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInternalId(long internalId) {
        this.internalId = internalId;
    }
    
    public void setPicked(boolean picked) {
        this.picked = picked;
        if (mNoteCardStatusListener != null) {
            mNoteCardStatusListener.setPickedState(picked);
        }
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        if (mNoteCardStatusListener != null) {
            mNoteCardStatusListener.setPinnedState(pinned);
        }
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTasks(CopyOnWriteArrayList<Task> tasks) {
        if (tasks.isEmpty()) {
            // An empty list is stored as "" rather than "[]", and getTasks reads that back as an
            // empty list.
            task = "";
        } else {
            Gson gson = new Gson();
            // The runtime class CopyOnWriteArrayList serves as the type, so Gson writes a JSON
            // array holding each Task's fields.
            Type listOfTasks = tasks.getClass();
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            // HTML escaping follows the Gson instance's setting, and null fields are left out of
            // the output.
            jsonWriter.setHtmlSafe(gson.htmlSafe());
            jsonWriter.setLenient(false);
            jsonWriter.setSerializeNulls(false);
            gson.toJson(tasks, listOfTasks, jsonWriter);
            task = writer.toString();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * NoteDao neither writes nor reads picked or the listener, so they exist only on this object
     * in memory.
     */
    private boolean picked = false;
    private NoteCardActions mNoteCardStatusListener = null;
    public void setNoteCardStatusListener(NoteCardActions listener) {
        this.mNoteCardStatusListener = listener;
    }

}
