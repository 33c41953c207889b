/*
 * Forwards a finished layout to the card's layoutFinishedListener and does nothing when no
 * listener has been set. It returns Unit, as Function0 requires.
 */
package notecard;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class LayoutFinishedAction extends Lambda implements Function0 {

  public final NoteCardView card;

  public LayoutFinishedAction(NoteCardView card) {
    super(0);
    this.card = card;
  }

  @Override
  public final Object invoke() {
    NoteCardView.LayoutFinishedListener listener = card.layoutFinishedListener;
    if (listener != null) {
      listener.onLayoutFinished();
    }
    return Unit.INSTANCE;
  }
}
