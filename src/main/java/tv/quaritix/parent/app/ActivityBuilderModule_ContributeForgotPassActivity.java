/*
 * Lets Dagger Android inject ForgotPassActivity by declaring its subcomponent and binding the
 * subcomponent's factory into the map keyed by activity class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.ForgotPassActivity;

/**
 * Listing the subcomponent on the module attaches it beneath the component that installs this
 * module, so ForgotPassActivity can use that component's bindings.
 */
@Module(subcomponents = ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeForgotPassActivity {

  @Subcomponent
  public interface ForgotPassActivitySubcomponent extends AndroidInjector<ForgotPassActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ForgotPassActivity> {}
  }

  private ActivityBuilderModule_ContributeForgotPassActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ForgotPassActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ForgotPassActivitySubcomponent.Factory builder);
}
