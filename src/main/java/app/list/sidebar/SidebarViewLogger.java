/*
 * Builder callback for the sidebar page-view event: the shared INSTANCE records a TINY_PAGE_VIEW
 * entry named sidebar on the builder it receives and holds no state, so one instance serves every
 * open.
 */
package app.list.sidebar;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SidebarViewLogger extends Lambda implements Function1 {
   public static final SidebarViewLogger INSTANCE = new SidebarViewLogger();

   public SidebarViewLogger() {
      super(1);
   }

   @Override
   public final Unit invoke(Object event) {
      Analytics.EventBuilder builder = (Analytics.EventBuilder) event;
      Intrinsics.checkNotNullParameter(builder, "builder");
      builder.record(Analytics.EventSize.TINY_PAGE_VIEW, "sidebar");
      return Unit.INSTANCE;
   }
}
