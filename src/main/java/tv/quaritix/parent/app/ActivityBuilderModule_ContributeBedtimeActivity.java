/*
 * Registers an injector factory for BedtimeActivity with Dagger Android, backed by a subcomponent
 * whose only job is injecting one BedtimeActivity.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.BedtimeActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeBedtimeActivity {

  @Subcomponent
  public interface BedtimeActivitySubcomponent extends AndroidInjector<BedtimeActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BedtimeActivity> {}
  }

  /**
   * The private constructor keeps this holder from being instantiated; to Dagger, only its
   * annotations and nested types matter.
   */
  private ActivityBuilderModule_ContributeBedtimeActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BedtimeActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BedtimeActivitySubcomponent.Factory builder);
}
