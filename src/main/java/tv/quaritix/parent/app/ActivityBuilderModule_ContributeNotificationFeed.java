/*
 * Registers NotificationFeedActivity with dagger.android: the nested subcomponent injects one such
 * activity, and its factory is added to the root graph's map from activity class to injector
 * factory.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.NotificationFeedActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeNotificationFeed {
  private ActivityBuilderModule_ContributeNotificationFeed() {}

  @Binds
  @ClassKey(NotificationFeedActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NotificationFeedActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface NotificationFeedActivitySubcomponent extends AndroidInjector<NotificationFeedActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NotificationFeedActivity> {}
  }
}
