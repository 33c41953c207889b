/*
 * Enumerates the two note sections, NOTE and RECYCLE, with no data or behavior.
 */
package app.colornote.theme;

public enum NoteSection {
    NOTE, RECYCLE;
}
