/*
 * Registers DownloadChildActivity for Dagger Android injection; the holder's name follows the
 * contributing method rather than the activity class, but the key bound below is
 * DownloadChildActivity.class.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.DownloadChildActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeDownloadChild {

  /**
   * With no modules declared, the subcomponent resolves every dependency of DownloadChildActivity
   * from its parent component.
   */
  @Subcomponent
  public interface DownloadChildActivitySubcomponent extends AndroidInjector<DownloadChildActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadChildActivity> {}
  }

  private ActivityBuilderModule_ContributeDownloadChild() {}

  @Binds
  @IntoMap
  @ClassKey(DownloadChildActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DownloadChildActivitySubcomponent.Factory builder);
}
