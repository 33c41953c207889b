/*
 * Sidebar menu action that shares the app. It builds a plain-text ACTION_SEND intent from string
 * resources of the given Context, wraps it in a chooser and hands the chooser to the bridge to
 * start.
 */
package app.list.sidebar;

import android.content.Context;
import android.content.Intent;
import com.mivelor.colornote.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareAction extends Lambda implements Function0 {
   public final Context context;
   public final SidebarPresenter presenter;

   public ShareAction(Context context, SidebarPresenter presenter) {
      super(0);
      this.context = context;
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
      // The body is the app name, then the app description, then a store listing address ending in
      // this app's package name, separated by line breaks.
      intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\n" + context.getString(R.string.app_desc) + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
      // The chooser, titled with the share label, replaces the send intent, so the user picks a
      // target app each time.
      intent = Intent.createChooser(intent, context.getString(R.string.sidebar_action_share));
      ListModeCallbacks bridge = this.presenter.bridge;
      Intrinsics.checkNotNullExpressionValue(intent, "intent");
      bridge.startIntent(intent);
      return Unit.INSTANCE;
   }
}
