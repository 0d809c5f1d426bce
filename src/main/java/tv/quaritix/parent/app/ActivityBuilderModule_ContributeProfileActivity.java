/*
 * Registers ProfileActivity with dagger.android: a subcomponent for one ProfileActivity is
 * declared, and its factory is contributed to the class-keyed map of injector factories held by
 * the root graph.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.ProfileActivity;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeProfileActivity {
  private ActivityBuilderModule_ContributeProfileActivity() {}

  @Binds
  @ClassKey(ProfileActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it injects using bindings inherited from the root graph.
   */
  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}
