/*
 * Registers TourActivity with dagger.android: its subcomponent injects one TourActivity, and the
 * binding below places that subcomponent's factory in the root graph's class-keyed injector map.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.TourActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeTourActivity {
  private ActivityBuilderModule_ContributeTourActivity() {}

  /**
   * Binding the factory rather than the subcomponent lets a fresh subcomponent be made for each
   * activity instance injected.
   */
  @Binds
  @ClassKey(TourActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TourActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface TourActivitySubcomponent extends AndroidInjector<TourActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TourActivity> {}
  }
}
