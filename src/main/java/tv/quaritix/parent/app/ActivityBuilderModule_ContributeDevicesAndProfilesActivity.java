/*
 * Makes DevicesAndProfilesActivity injectable through Dagger Android by declaring a subcomponent
 * for it and mapping that subcomponent's factory to the activity's class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.DevicesAndProfilesActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeDevicesAndProfilesActivity {

  @Subcomponent
  public interface DevicesAndProfilesActivitySubcomponent extends AndroidInjector<DevicesAndProfilesActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DevicesAndProfilesActivity> {}
  }

  private ActivityBuilderModule_ContributeDevicesAndProfilesActivity() {}

  /**
   * Each component may hold only one entry per class key, so Dagger rejects another binding for
   * DevicesAndProfilesActivity.class in the same graph when it validates the component.
   */
  @Binds
  @IntoMap
  @ClassKey(DevicesAndProfilesActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DevicesAndProfilesActivitySubcomponent.Factory builder);
}
