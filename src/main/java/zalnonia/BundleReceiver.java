/*
 * Callback contract for code that takes in a Bundle handed to it.
 */
package zalnonia;

import android.os.Bundle;

public interface BundleReceiver {
  public void onReceive(Bundle bundle);
}
