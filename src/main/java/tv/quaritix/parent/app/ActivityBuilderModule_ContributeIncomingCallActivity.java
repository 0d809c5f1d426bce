/*
 * Provides the Dagger Android injector for IncomingCallActivity: a dedicated subcomponent, and a
 * map entry tying IncomingCallActivity.class to its factory.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.IncomingCallActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeIncomingCallActivity {

  @Subcomponent
  public interface IncomingCallActivitySubcomponent extends AndroidInjector<IncomingCallActivity> {

    /**
     * The dispatching injector calls create with the IncomingCallActivity being set up, then
     * injects it through the returned subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IncomingCallActivity> {}
  }

  /**
   * Never instantiated; Dagger reads only the annotations and nested types.
   */
  private ActivityBuilderModule_ContributeIncomingCallActivity() {}

  @Binds
  @IntoMap
  @ClassKey(IncomingCallActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IncomingCallActivitySubcomponent.Factory builder);
}
