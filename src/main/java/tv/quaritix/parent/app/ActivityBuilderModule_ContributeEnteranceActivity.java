/*
 * Supplies the Dagger Android injector for EnteranceActivity: a subcomponent that injects one
 * instance, and a binding that files its factory under EnteranceActivity.class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.EnteranceActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeEnteranceActivity {

  @Subcomponent
  public interface EnteranceActivitySubcomponent extends AndroidInjector<EnteranceActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EnteranceActivity> {}
  }

  private ActivityBuilderModule_ContributeEnteranceActivity() {}

  /**
   * This entry is what the dispatching injector finds for EnteranceActivity; without it, injecting
   * that activity throws an IllegalArgumentException.
   */
  @Binds
  @IntoMap
  @ClassKey(EnteranceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EnteranceActivitySubcomponent.Factory builder);
}
