/*
 * Sidebar menu action that asks the bridge to open a fixed web page through an ACTION_VIEW intent.
 */
package app.list.sidebar;

import android.content.Intent;
import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import report.ErrorReporter;

public final class PrivacyPolicyAction extends Lambda implements Function0 {
   public final SidebarPresenter presenter;

   public PrivacyPolicyAction(SidebarPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      Uri uri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/user%2Fdoc%2Fprivacy.policy.html?alt=media");

      // Any Throwable raised while starting the intent is passed to ErrorReporter and not
      // rethrown, so the click returns normally.
      try {
         this.presenter.bridge.startIntent(new Intent(Intent.ACTION_VIEW, uri));
      } catch (Throwable error) {
         ErrorReporter.report(error);
      }

      return Unit.INSTANCE;
   }
}
