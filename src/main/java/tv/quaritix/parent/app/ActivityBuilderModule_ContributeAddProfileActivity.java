/*
 * Wires AddProfileActivity into Dagger Android injection by declaring a subcomponent for it and
 * putting that subcomponent's factory into the class-keyed factory map.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.AddProfileActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeAddProfileActivity {

  /**
   * Declares no modules of its own, so injecting AddProfileActivity can draw only on bindings from
   * the component that installs this module.
   */
  @Subcomponent
  public interface AddProfileActivitySubcomponent extends AndroidInjector<AddProfileActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddProfileActivity> {}
  }

  private ActivityBuilderModule_ContributeAddProfileActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AddProfileActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddProfileActivitySubcomponent.Factory builder);
}
