/*
 * Registers WelcomeActivity with dagger.android, declaring a subcomponent that injects one
 * WelcomeActivity and contributing its factory to the map of injector factories keyed by activity
 * class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.WelcomeActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeWelcomeActivity {
  private ActivityBuilderModule_ContributeWelcomeActivity() {}

  @Binds
  @ClassKey(WelcomeActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WelcomeActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector<WelcomeActivity> gives the subcomponent an inject method that fills
   * the activity's injected fields and methods.
   */
  @Subcomponent
  public interface WelcomeActivitySubcomponent extends AndroidInjector<WelcomeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WelcomeActivity> {}
  }
}
