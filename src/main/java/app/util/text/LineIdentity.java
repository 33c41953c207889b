/*
 * Identity transform for lines: the shared INSTANCE returns the given String unchanged as a
 * CharSequence, after a check that throws if the line is null.
 */
package app.util.text;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LineIdentity extends Lambda implements Function1 {
   public static final LineIdentity INSTANCE = new LineIdentity();

   public LineIdentity() {
      super(1);
   }

   @Override
   public final CharSequence invoke(Object value) {
      String line = (String) value;
      Intrinsics.checkNotNullParameter(line, "line");
      return line;
   }
}
