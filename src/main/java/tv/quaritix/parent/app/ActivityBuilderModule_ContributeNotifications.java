/*
 * Registers the Notifications activity with dagger.android by declaring a subcomponent that
 * injects one Notifications instance and binding its factory into the injector map keyed by class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.Notifications;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent.class)
public abstract class ActivityBuilderModule_ContributeNotifications {
  private ActivityBuilderModule_ContributeNotifications() {}

  /**
   * The parameter is the subcomponent's own Factory, which Dagger implements; the binding exposes
   * it under Notifications.class.
   */
  @Binds
  @ClassKey(Notifications.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NotificationsSubcomponent.Factory builder);

  @Subcomponent
  public interface NotificationsSubcomponent extends AndroidInjector<Notifications> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<Notifications> {}
  }
}
