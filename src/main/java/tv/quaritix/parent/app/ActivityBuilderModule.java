/*
 * Registers each listed activity type with Dagger's Android injection support, so that the
 * activity can receive its dependencies from its own subcomponent. The module is abstract and its
 * methods are never called; Dagger reads only their annotations. For every method, a subcomponent
 * for the returned activity type is bound into a map keyed by that activity's class. When an
 * activity is injected, the dispatching injector looks up the activity's exact runtime class in
 * that map and builds the subcomponent that fills its fields.
 */
package tv.quaritix.parent.app;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import tv.quaritix.parent.ui.activity.AddDeviceTour;
import tv.quaritix.parent.ui.activity.AddFenceActivity;
import tv.quaritix.parent.ui.activity.AddProfileActivity;
import tv.quaritix.parent.ui.activity.AffiliateActivity;
import tv.quaritix.parent.ui.activity.AppLockerActivity;
import tv.quaritix.parent.ui.activity.BedtimeActivity;
import tv.quaritix.parent.ui.activity.CalendarActivity;
import tv.quaritix.parent.ui.activity.CallChildActivity;
import tv.quaritix.parent.ui.activity.DevicesAndProfilesActivity;
import tv.quaritix.parent.ui.activity.DownloadChildActivity;
import tv.quaritix.parent.ui.activity.EnteranceActivity;
import tv.quaritix.parent.ui.activity.FencesActivity;
import tv.quaritix.parent.ui.activity.ForgotPassActivity;
import tv.quaritix.parent.ui.activity.HelpActivity;
import tv.quaritix.parent.ui.activity.IncomingCallActivity;
import tv.quaritix.parent.ui.activity.LoginActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.MapActivity;
import tv.quaritix.parent.ui.activity.NotificationFeedActivity;
import tv.quaritix.parent.ui.activity.Notifications;
import tv.quaritix.parent.ui.activity.ProfileActivity;
import tv.quaritix.parent.ui.activity.RegisterActivity;
import tv.quaritix.parent.ui.activity.TourActivity;
import tv.quaritix.parent.ui.activity.WelcomeActivity;

/**
 * Has no effect until a component lists it among its modules; the bindings of that component are
 * then visible to every activity subcomponent declared here.
 */
@Module
public abstract class ActivityBuilderModule {
    /**
     * None of these methods lists modules, so each activity subcomponent can use only bindings
     * from the parent component. An activity missing from this list has no factory in the map, and
     * injecting it throws an IllegalArgumentException.
     */
    @ContributesAndroidInjector
    abstract LoginActivity contributeLoginActivity();

    @ContributesAndroidInjector
    abstract MapActivity contributeMapActivity();

    @ContributesAndroidInjector
    abstract AddProfileActivity contributeAddProfileActivity();

    @ContributesAndroidInjector
    abstract AddFenceActivity contributeAddFenceActivity();

    @ContributesAndroidInjector
    abstract RegisterActivity contributeRegisterActivity();

    /**
     * Lookup uses the activity's exact runtime class, so a subclass of a listed activity is not
     * covered by its parent's entry and would need one of its own.
     */
    @ContributesAndroidInjector
    abstract DownloadChildActivity contributeDownloadChild();

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();

    @ContributesAndroidInjector
    abstract HelpActivity contributeHelpActivity();

    @ContributesAndroidInjector
    abstract TourActivity contributeTourActivity();

    @ContributesAndroidInjector
    abstract AddDeviceTour contributeAddDeviceTour();

    @ContributesAndroidInjector
    abstract CallChildActivity contributeCallChildActivity();

    @ContributesAndroidInjector
    abstract IncomingCallActivity contributeIncomingCallActivity();

    @ContributesAndroidInjector
    abstract CalendarActivity contributeCalendarActivity();

    @ContributesAndroidInjector
    abstract BedtimeActivity contributeBedtimeActivity();

    @ContributesAndroidInjector
    abstract WelcomeActivity contributeWelcomeActivity();

    @ContributesAndroidInjector
    abstract ForgotPassActivity contributeForgotPassActivity();

    @ContributesAndroidInjector
    abstract AppLockerActivity contributeAppLockerActivity();

    @ContributesAndroidInjector
    abstract Notifications contributeNotifications();

    @ContributesAndroidInjector
    abstract NotificationFeedActivity contributeNotificationFeed();

    @ContributesAndroidInjector
    abstract DevicesAndProfilesActivity contributeDevicesAndProfilesActivity();

    @ContributesAndroidInjector
    abstract FencesActivity contributeFencesActivity();

    @ContributesAndroidInjector
    abstract AffiliateActivity contributeAffiliateActivity();

    @ContributesAndroidInjector
    abstract ProfileActivity contributeProfileActivity();

    @ContributesAndroidInjector
    abstract EnteranceActivity contributeEnteranceActivity();

}
