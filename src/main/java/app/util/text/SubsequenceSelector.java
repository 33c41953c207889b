/*
 * Maps an IntRange to the matching piece of the stored text as a String; the range is inclusive,
 * so endInclusive + 1 becomes subSequence's exclusive end.
 */
package app.util.text;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

public final class SubsequenceSelector extends Lambda implements Function1 {
   public final CharSequence text;

   public SubsequenceSelector(String source) {
      super(1);
      this.text = (CharSequence)source;
   }

   @Override
   public final CharSequence invoke(Object range) {
      IntRange it = (IntRange) range;
      Intrinsics.checkNotNullParameter(it, "it");
      CharSequence text = this.text;
      Intrinsics.checkNotNullParameter(text, "<this>");
      // Example: text "hello" with range 1..3 calls subSequence(1, 4), giving "ell".
      return text.subSequence(it.getStart(), it.getEndInclusive() + 1).toString();
   }
}
