/*
 * Adds FencesActivity to the class-keyed injector-factory map used by Dagger Android, with a
 * subcomponent dedicated to injecting it.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.FencesActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeFencesActivity {

  /**
   * One subcomponent instance is created per injected FencesActivity. Because it lists no modules,
   * it sees only the parent component's bindings.
   */
  @Subcomponent
  public interface FencesActivitySubcomponent extends AndroidInjector<FencesActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FencesActivity> {}
  }

  private ActivityBuilderModule_ContributeFencesActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FencesActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FencesActivitySubcomponent.Factory builder);
}
