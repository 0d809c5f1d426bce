/*
 * Gives CalendarActivity its own Dagger subcomponent and enters that subcomponent's factory into
 * the class-keyed map used by Dagger Android injection.
 */
package tv.quaritix.parent.app;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.parent.ui.activity.CalendarActivity;

@Module(subcomponents = ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeCalendarActivity {

  @Subcomponent
  public interface CalendarActivitySubcomponent extends AndroidInjector<CalendarActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CalendarActivity> {}
  }

  private ActivityBuilderModule_ContributeCalendarActivity() {}

  /**
   * The key must match the activity's exact runtime class; a subclass of CalendarActivity would
   * find no entry here, and its injection would fail.
   */
  @Binds
  @IntoMap
  @ClassKey(CalendarActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CalendarActivitySubcomponent.Factory builder);
}
