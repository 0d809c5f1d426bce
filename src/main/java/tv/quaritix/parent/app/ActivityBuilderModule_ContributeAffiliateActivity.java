/*
 * Makes AffiliateActivity injectable: its factory is bound into the map that Dagger Android
 * consults by the runtime class of the activity being injected.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.AffiliateActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeAffiliateActivity {

  @Subcomponent
  public interface AffiliateActivitySubcomponent extends AndroidInjector<AffiliateActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AffiliateActivity> {}
  }

  private ActivityBuilderModule_ContributeAffiliateActivity() {}

  /**
   * Binds rather than provides, so the Dagger-built Factory implementation is used directly as the
   * map value for AffiliateActivity.class.
   */
  @Binds
  @IntoMap
  @ClassKey(AffiliateActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AffiliateActivitySubcomponent.Factory builder);
}
