/*
 * Makes LoginActivity injectable through dagger.android by declaring a subcomponent that injects
 * one LoginActivity and adding its factory to the class-keyed injector map.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.LoginActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeLoginActivity {
  private ActivityBuilderModule_ContributeLoginActivity() {}

  /**
   * Puts the factory in the map under LoginActivity.class; Dagger rejects the graph if another
   * binding uses the same key.
   */
  @Binds
  @ClassKey(LoginActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
