/*
 * Search step invoked with a text and a start index. A case-sensitive search with exactly one
 * delimiter goes through TextUtils.indexOf. Every other case walks each position from the start
 * and tries the delimiters in list order there. The result pairs the match position with the
 * matched delimiter's length, or is null when nothing matches.
 */
package app.util.text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

// Finds the first of the strings at or after the start index; yields its index and length.
public final class DelimiterSearch extends Lambda implements Function2 {
   public final List<String> strings;
   /**
    * When true, the single-delimiter path is skipped and both region matchers compare ignoring
    * case.
    */
   public final boolean ignoreCase;

   public DelimiterSearch(List<String> strings, boolean ignoreCase) {
      super(2);
      this.strings = strings;
      this.ignoreCase = ignoreCase;
   }

   @Override
   public final Pair invoke(Object text, Object index) {
      CharSequence receiver = (CharSequence) text;
      int startIndex = ((Number) index).intValue();
      Intrinsics.checkNotNullParameter(receiver, "$this$$receiver");
      String match = null;
      Pair found;
      // Only taken when matching is case-sensitive and there is exactly one delimiter.
      if (!this.ignoreCase && this.strings.size() == 1) {
         List<String> single = this.strings;
         switch (single.size()) {
            case 0:
               throw new NoSuchElementException("List is empty.");
            case 1:
               match = single.get(0);
               int position = TextUtils.indexOf(receiver, match, startIndex, false, 4);
               // A negative position means no match, which becomes a null result.
               found = position >= 0 ? new Pair(position, match) : null;
               break;
            default:
               throw new IllegalArgumentException("List has more than one element.");
         }
      } else {
         // Negative starts are clamped to 0; a start past the text length leaves the range empty
         // and the result null.
         startIndex = startIndex < 0 ? 0 : startIndex;
         // The range ends at the text length itself. Example: start 0 on a text of length 3 checks
         // positions 0, 1, 2 and 3.
         IntRange range = new IntRange(startIndex, receiver.length());
         if (!(range.getStep() > 0 && startIndex <= range.getLast() || range.getStep() < 0 && range.getLast() <= startIndex)) {
            found = null;
         } else {
            while(true) {
               boolean matched;
               search: {
                  // At one position every delimiter is tried before moving on, so the earliest
                  // list entry wins ties; match is reset to null after each miss.
                  for(Iterator<String> iterator = this.strings.iterator(); iterator.hasNext(); match = null) {
                     match = iterator.next();
                     // String receivers use RegionMatcher and other CharSequences use
                     // TextUtils.regionMatchesAt; both compare the whole delimiter at startIndex.
                     if (receiver instanceof String) {
                        String source = (String) receiver;
                        if (RegionMatcher.matches(0, startIndex, match.length(), match, source, this.ignoreCase)) {
                           matched = true;
                           break search;
                        }
                     } else if (TextUtils.regionMatchesAt(match, 0, receiver, startIndex, match.length(), this.ignoreCase)) {
                        matched = true;
                        break search;
                     }
                  }

                  matched = false;
               }

               if (matched) {
                  found = new Pair(startIndex, match);
                  break;
               }

               if (startIndex == range.getLast()) {
                  found = null;
                  break;
               }

               startIndex += range.getStep();
            }
         }
      }

      return found != null ? new Pair(found.component1(), ((String)found.component2()).length()) : null;
   }
}
