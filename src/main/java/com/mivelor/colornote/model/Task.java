/*
 * Holds one checklist item of a note: a fixed id, a position, text and a done flag, which Gson
 * serializes into the note's task JSON. Equality compares all four fields while hashCode uses only
 * id, so equal tasks always share a hash.
 */
package com.mivelor.colornote.model;

import kotlin.jvm.internal.Intrinsics;

public final class Task {

    private final int id;
    private int position;
    private String content;
    private boolean completed;

    public Task(int id, int position, String content, boolean completed) {
        // Kotlin's intrinsic check throws at once when content is null, so a Task never holds null
        // text; setContent applies the same check.
        Intrinsics.checkNotNullParameter(content, "content");
        this.id = id;
        this.position = position;
        this.content = content;
        this.completed = completed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Task) {
            Task task = (Task) obj;
            return task.id == this.id && task.position == this.position && Intrinsics.areEqual(task.content, this.content) && task.completed == this.completed;
        } else {
            return false;
        }
    }

    public final boolean getCompleted() {
        return completed;
    }

    public final String getContent() {
        return content;
    }

    public final int getId() {
        return id;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public final void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

}
