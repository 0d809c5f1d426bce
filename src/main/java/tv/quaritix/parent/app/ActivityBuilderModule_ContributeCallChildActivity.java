/*
 * Connects CallChildActivity to Dagger Android: the nested subcomponent injects one instance, and
 * the map binding below exposes its factory under CallChildActivity.class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.CallChildActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeCallChildActivity {

  @Subcomponent
  public interface CallChildActivitySubcomponent extends AndroidInjector<CallChildActivity> {

    /**
     * Dagger implements this factory; create takes the CallChildActivity being injected and
     * returns an injector built for that single instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CallChildActivity> {}
  }

  private ActivityBuilderModule_ContributeCallChildActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CallChildActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CallChildActivitySubcomponent.Factory builder);
}
