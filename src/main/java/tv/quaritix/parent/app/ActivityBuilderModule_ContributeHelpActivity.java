/*
 * Registers HelpActivity with Dagger Android, pairing a subcomponent that injects it with a map
 * binding from HelpActivity.class to that subcomponent's factory.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.HelpActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeHelpActivity {

  @Subcomponent
  public interface HelpActivitySubcomponent extends AndroidInjector<HelpActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HelpActivity> {}
  }

  private ActivityBuilderModule_ContributeHelpActivity() {}

  @Binds
  @IntoMap
  @ClassKey(HelpActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HelpActivitySubcomponent.Factory builder);
}
