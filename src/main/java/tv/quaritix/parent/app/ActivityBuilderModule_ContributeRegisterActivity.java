/*
 * Registers RegisterActivity with dagger.android by declaring a subcomponent that injects one
 * RegisterActivity and adding its factory to the map of injector factories keyed by activity
 * class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.RegisterActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeRegisterActivity {
  private ActivityBuilderModule_ContributeRegisterActivity() {}

  /**
   * Keyed by the exact class object, so a subclass of RegisterActivity would need an entry of its
   * own.
   */
  @Binds
  @ClassKey(RegisterActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RegisterActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface RegisterActivitySubcomponent extends AndroidInjector<RegisterActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegisterActivity> {}
  }
}
