/*
 * Declares the Dagger subcomponent that injects AppLockerActivity and registers its factory under
 * AppLockerActivity.class, so the dispatching injector can find it.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.AppLockerActivity;

/**
 * Naming the subcomponent here makes it a child of whichever component installs this module, and
 * it inherits that component's bindings.
 */
@Module(subcomponents = ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeAppLockerActivity {

  @Subcomponent
  public interface AppLockerActivitySubcomponent extends AndroidInjector<AppLockerActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppLockerActivity> {}
  }

  private ActivityBuilderModule_ContributeAppLockerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AppLockerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppLockerActivitySubcomponent.Factory builder);
}
