package cardactions;

/**
 * What a note's card shows of the note's state; the note notifies it when that state changes.
 */
public interface NoteCardActions {

    void applyColor(int color);

    /**
     * Callers pass the new state each time, not a toggle.
     */
    void setPinnedState(boolean state);

    void setPickedState(boolean picked);
}
