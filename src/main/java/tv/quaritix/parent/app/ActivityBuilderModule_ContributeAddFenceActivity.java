/*
 * Supplies the per-activity injector for AddFenceActivity: a Dagger subcomponent that injects one
 * AddFenceActivity, plus a map binding that exposes that subcomponent's factory under the activity
 * class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.AddFenceActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeAddFenceActivity {

  @Subcomponent
  public interface AddFenceActivitySubcomponent extends AndroidInjector<AddFenceActivity> {

    /**
     * The dispatching injector calls create with the AddFenceActivity instance and gets a fresh
     * subcomponent for each injection.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddFenceActivity> {}
  }

  private ActivityBuilderModule_ContributeAddFenceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AddFenceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddFenceActivitySubcomponent.Factory builder);
}
