/*
 * Lets AddDeviceTour instances be injected through Dagger Android: a subcomponent injects one
 * AddDeviceTour, and its factory goes into the injector-factory map under that class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.AddDeviceTour;

@Module(subcomponents = ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent.class)
public abstract class ActivityBuilderModule_ContributeAddDeviceTour {

  @Subcomponent
  public interface AddDeviceTourSubcomponent extends AndroidInjector<AddDeviceTour> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddDeviceTour> {}
  }

  private ActivityBuilderModule_ContributeAddDeviceTour() {}

  /**
   * Keyed by AddDeviceTour.class exactly; a second entry for the same key in one component fails
   * Dagger's graph validation.
   */
  @Binds
  @IntoMap
  @ClassKey(AddDeviceTour.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddDeviceTourSubcomponent.Factory builder);
}
