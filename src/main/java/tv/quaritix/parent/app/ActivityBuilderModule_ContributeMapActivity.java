/*
 * Registers MapActivity with dagger.android, declaring a subcomponent for one MapActivity and
 * contributing its factory to the map of injector factories keyed by activity class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.MapActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeMapActivity {
  private ActivityBuilderModule_ContributeMapActivity() {}

  @Binds
  @ClassKey(MapActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MapActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface MapActivitySubcomponent extends AndroidInjector<MapActivity> {
    /**
     * create receives the MapActivity instance and returns a subcomponent whose inject call fills
     * that activity.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MapActivity> {}
  }
}
