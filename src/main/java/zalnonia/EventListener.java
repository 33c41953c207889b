/*
 * Callback for a named event, with its parameters carried in a Bundle.
 */
package zalnonia;

import android.os.Bundle;

public interface EventListener {
  void onEvent(String name, Bundle params);
}
