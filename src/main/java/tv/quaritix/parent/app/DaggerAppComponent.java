/*
 * Builds the app's object graph from one Application and uses it to fill activity fields. The
 * Builder hands the Application to a private constructor that runs initialize once. initialize
 * sets up 24 per-activity factory providers and ten shared service providers. Each service
 * provider is wrapped so its object is made on the first get and reused after that.
 * BaseApplication and every activity are injected through a dispatching injector whose map sends
 * each activity class to its factory. The factory returns a small inner object that writes the
 * shared services into that activity.
 */
package tv.quaritix.parent.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import tv.quaritix.parent.ui.activity.AddDeviceTour;
import tv.quaritix.parent.ui.activity.AddDeviceTour_MembersInjector;
import tv.quaritix.parent.ui.activity.AddFenceActivity;
import tv.quaritix.parent.ui.activity.AddFenceActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.AddProfileActivity;
import tv.quaritix.parent.ui.activity.AddProfileActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.AffiliateActivity;
import tv.quaritix.parent.ui.activity.AffiliateActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.AppLockerActivity;
import tv.quaritix.parent.ui.activity.AppLockerActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.BedtimeActivity;
import tv.quaritix.parent.ui.activity.BedtimeActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.CalendarActivity;
import tv.quaritix.parent.ui.activity.CalendarActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.CallChildActivity;
import tv.quaritix.parent.ui.activity.CallChildActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.DevicesAndProfilesActivity;
import tv.quaritix.parent.ui.activity.DevicesAndProfilesActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.DownloadChildActivity;
import tv.quaritix.parent.ui.activity.DownloadChildActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.EnteranceActivity;
import tv.quaritix.parent.ui.activity.FencesActivity;
import tv.quaritix.parent.ui.activity.FencesActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.ForgotPassActivity;
import tv.quaritix.parent.ui.activity.ForgotPassActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.HelpActivity;
import tv.quaritix.parent.ui.activity.HelpActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.IncomingCallActivity;
import tv.quaritix.parent.ui.activity.IncomingCallActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.LoginActivity;
import tv.quaritix.parent.ui.activity.LoginActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.MainActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.MapActivity;
import tv.quaritix.parent.ui.activity.MapActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.NotificationFeedActivity;
import tv.quaritix.parent.ui.activity.NotificationFeedActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.Notifications;
import tv.quaritix.parent.ui.activity.Notifications_MembersInjector;
import tv.quaritix.parent.ui.activity.ProfileActivity;
import tv.quaritix.parent.ui.activity.ProfileActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.RegisterActivity;
import tv.quaritix.parent.ui.activity.RegisterActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.TourActivity;
import tv.quaritix.parent.ui.activity.TourActivity_MembersInjector;
import tv.quaritix.parent.ui.activity.WelcomeActivity;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.TivanAPI;

/**
 * Both warnings are suppressed because of the raw (Provider) casts in the injector map, where each
 * typed factory provider is put into a map of a wider provider type. The class is final with a
 * private constructor, so callers get an instance only through builder().
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Main backend client. initialize wraps it with DoubleCheck, so the first get from any activity
  // builds it and every later get returns that same object. Thirteen activity injectors read it.
  private Provider<APIInterface> provideRetrofitInstanceProvider;

  // Holds the exact Application given to the Builder. It is the root input that the context and
  // Glide providers are built from, so it must be assigned before either of them.
  private Provider<Application> applicationProvider;

  // Context derived from the Application provider. Both the SharedPreferences and Resources
  // providers are built from it, which is why initialize creates it ahead of them.
  private Provider<Context> getAppContextProvider;

  // One SharedPreferences object for the whole component, built from the shared context. The
  // editor provider is created from this provider, so activities that get preferences and the one
  // that gets the editor work on the same preferences object.
  private Provider<SharedPreferences> getSharedPreferencesProvider;

  // One Glide RequestManager built straight from the Application provider, not from the context
  // provider. It is also the input of the background image provider.
  private Provider<RequestManager> getGlideInstanceProvider;

  // Shared Gson instance with no inputs. Every activity injector except IncomingCall, Help,
  // DownloadChild and the two with empty inject methods receives it.
  private Provider<Gson> provideGSONProvider;

  // Single Editor taken from the shared preferences. MainActivity is the only activity injected
  // with it, so every MainActivity instance gets the same editor object.
  private Provider<SharedPreferences.Editor> getEditorProvider;

  // One RequestBuilder<Drawable> derived from the shared Glide manager. Because it is cached,
  // every activity that receives it holds the very same builder object rather than a copy of its
  // own.
  private Provider<RequestBuilder<Drawable>> getBackgroundImgProvider;

  // Second API client, built with no inputs and cached like the first. It is injected only into
  // TourActivity, AffiliateActivity, AddDeviceTour and MainActivity.
  private Provider<TivanAPI> provideTivanRetrofitProvider;

  // Resources taken from the shared context. Eight activities receive it: Tour, Profile,
  // Notifications, Map, DevicesAndProfiles, ForgotPass, Register and Login.
  private Provider<Resources> provideResourcesProvider;

  // First of 24 factory-provider fields, one per activity class, down to the Welcome one. Unlike
  // the service providers these are not cached, so every get makes a new, stateless factory. They
  // are read only when the injector map is built.
  private Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent.Factory> downloadChildActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent.Factory> helpActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent.Factory> addProfileActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent.Factory> registerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent.Factory> addFenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent.Factory> forgotPassActivitySubcomponentFactoryProvider;

  // Feeds the incoming-call injector, which sets nothing on the activity beyond its Android
  // injector and the shared background builder.
  private Provider<ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent.Factory> incomingCallActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent.Factory> addDeviceTourSubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent.Factory> affiliateActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent.Factory> appLockerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent.Factory> bedtimeActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent.Factory> calendarActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent.Factory> callChildActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent.Factory> devicesAndProfilesActivitySubcomponentFactoryProvider;

  // Feeds a subcomponent whose inject method is empty, so an EnteranceActivity receives no fields
  // through this path.
  private Provider<ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent.Factory> enteranceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent.Factory> fencesActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent.Factory> mapActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent.Factory> notificationsSubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent.Factory> notificationFeedActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent.Factory> tourActivitySubcomponentFactoryProvider;

  // Last factory provider and the twenty-fourth map entry. Its subcomponent's inject method is
  // empty, like the Enterance one.
  private Provider<ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.Factory> welcomeActivitySubcomponentFactoryProvider;

  // Only wrapper providers are created here. No service object such as an API client or Gson is
  // built until some inject call first asks for it.
  private DaggerAppComponent(Application applicationParam) {
    // Must finish before anything reads the provider fields. Until it runs, every field is null,
    // and a map built then would hold null providers.
    initialize(applicationParam);

  }

  // Entry point for callers: builder().application(app).build() yields a ready component. It is
  // static because no component exists yet.
  public static AppComponent.Builder builder() {
    // Each call returns a fresh Builder, so two callers never share a half-filled builder.
    return new Builder();
  }

  // Builds a new map on every call; nothing is cached. Injecting one activity therefore allocates
  // one 24-entry map. The raw casts are needed because Java generics are invariant: a Provider of
  // a specific subcomponent Factory is not a Provider<AndroidInjector.Factory<?>> without a cast.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The expected size of 24 matches the 24 put calls below, one per activity class. A class
    // missing from this list has no factory here and cannot be injected through the dispatching
    // injector.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(24)
  .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
  .put(DownloadChildActivity.class, (Provider) downloadChildActivitySubcomponentFactoryProvider)
  .put(HelpActivity.class, (Provider) helpActivitySubcomponentFactoryProvider)
  .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
  .put(AddProfileActivity.class, (Provider) addProfileActivitySubcomponentFactoryProvider)
  .put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider)
  .put(AddFenceActivity.class, (Provider) addFenceActivitySubcomponentFactoryProvider)
  .put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider)
  .put(IncomingCallActivity.class, (Provider) incomingCallActivitySubcomponentFactoryProvider)
  .put(AddDeviceTour.class, (Provider) addDeviceTourSubcomponentFactoryProvider)
  .put(AffiliateActivity.class, (Provider) affiliateActivitySubcomponentFactoryProvider)
  .put(AppLockerActivity.class, (Provider) appLockerActivitySubcomponentFactoryProvider)
  .put(BedtimeActivity.class, (Provider) bedtimeActivitySubcomponentFactoryProvider)
  .put(CalendarActivity.class, (Provider) calendarActivitySubcomponentFactoryProvider)
  .put(CallChildActivity.class, (Provider) callChildActivitySubcomponentFactoryProvider)
  .put(DevicesAndProfilesActivity.class, (Provider) devicesAndProfilesActivitySubcomponentFactoryProvider)
  .put(EnteranceActivity.class, (Provider) enteranceActivitySubcomponentFactoryProvider)
  .put(FencesActivity.class, (Provider) fencesActivitySubcomponentFactoryProvider)
  .put(MapActivity.class, (Provider) mapActivitySubcomponentFactoryProvider)
  .put(Notifications.class, (Provider) notificationsSubcomponentFactoryProvider)
  .put(NotificationFeedActivity.class, (Provider) notificationFeedActivitySubcomponentFactoryProvider)
  .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
  .put(TourActivity.class, (Provider) tourActivitySubcomponentFactoryProvider)
  .put(WelcomeActivity.class, (Provider) welcomeActivitySubcomponentFactoryProvider)
  .build();
  }

  // Creates a new DispatchingAndroidInjector on every call, backed by the class-keyed map above.
  // The application and each injected activity get separate injector objects that share the same
  // factory providers.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // The second argument is the string-keyed table, left empty, so lookups rely only on the
    // class-keyed entries.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Runs once from the constructor in two phases: first the 24 factory providers, then the ten
  // cached service providers in dependency order. Each service provider takes the current value of
  // the fields it depends on, so an input field must be assigned before the line that uses it.
  @SuppressWarnings("unchecked")
  private void initialize(final Application applicationParam) {
    // The anonymous provider makes an inner, non-static factory class. That factory is bound to
    // this component instance, and its subcomponents read this component's cached providers. Each
    // get returns a new factory object, which costs little because the factory holds no state.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    // Same lazy pattern: nothing is allocated until the map entry for DownloadChildActivity is
    // asked for its factory.
    this.downloadChildActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent.Factory get() {
        return new DownloadChildActivitySubcomponentFactory();
      }
    };
    this.helpActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent.Factory get() {
        return new HelpActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.addProfileActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent.Factory get() {
        return new AddProfileActivitySubcomponentFactory();
      }
    };
    this.registerActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent.Factory get() {
        return new RegisterActivitySubcomponentFactory();
      }
    };
    this.addFenceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent.Factory get() {
        return new AddFenceActivitySubcomponentFactory();
      }
    };
    this.forgotPassActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent.Factory get() {
        return new ForgotPassActivitySubcomponentFactory();
      }
    };
    // The incoming-call factory is created only when an IncomingCallActivity is dispatched for
    // injection, not at startup.
    this.incomingCallActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent.Factory get() {
        return new IncomingCallActivitySubcomponentFactory();
      }
    };
    this.addDeviceTourSubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent.Factory get() {
        return new AddDeviceTourSubcomponentFactory();
      }
    };
    this.affiliateActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent.Factory get() {
        return new AffiliateActivitySubcomponentFactory();
      }
    };
    this.appLockerActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent.Factory get() {
        return new AppLockerActivitySubcomponentFactory();
      }
    };
    this.bedtimeActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent.Factory get() {
        return new BedtimeActivitySubcomponentFactory();
      }
    };
    this.calendarActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent.Factory get() {
        return new CalendarActivitySubcomponentFactory();
      }
    };
    this.callChildActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent.Factory get() {
        return new CallChildActivitySubcomponentFactory();
      }
    };
    this.devicesAndProfilesActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent.Factory get() {
        return new DevicesAndProfilesActivitySubcomponentFactory();
      }
    };
    // Enterance gets a factory like every other class, even though the subcomponent it leads to
    // injects nothing. The map still needs an entry so dispatching finds a factory for that class.
    this.enteranceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent.Factory get() {
        return new EnteranceActivitySubcomponentFactory();
      }
    };
    this.fencesActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent.Factory get() {
        return new FencesActivitySubcomponentFactory();
      }
    };
    this.mapActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent.Factory get() {
        return new MapActivitySubcomponentFactory();
      }
    };
    this.notificationsSubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent.Factory get() {
        return new NotificationsSubcomponentFactory();
      }
    };
    this.notificationFeedActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent.Factory get() {
        return new NotificationFeedActivitySubcomponentFactory();
      }
    };
    this.profileActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent.Factory get() {
        return new ProfileActivitySubcomponentFactory();
      }
    };
    this.tourActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent.Factory get() {
        return new TourActivitySubcomponentFactory();
      }
    };
    // After this line all 24 map values are non-null, so
    // getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf may be called from here on.
    this.welcomeActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.Factory get() {
        return new WelcomeActivitySubcomponentFactory();
      }
    };
    // Has no inputs, so its position among the service providers is free. DoubleCheck makes the
    // first get build the client and later gets reuse it.
    this.provideRetrofitInstanceProvider = DoubleCheck.provider(AppModule_ProvideRetrofitInstanceFactory.create());
    // InstanceFactory wraps the Application that already exists, so get returns that object
    // directly. This line must come before the context and Glide providers, which take this field
    // as input.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Placed after the application line because it reads applicationProvider now; moved above it,
    // it would be handed a null field.
    this.getAppContextProvider = DoubleCheck.provider(AppModule_GetAppContextFactory.create(applicationProvider));
    // Depends on the context provider from the line above. Because that context is cached,
    // preferences are always opened from one and the same Context object.
    this.getSharedPreferencesProvider = DoubleCheck.provider(AppModule_GetSharedPreferencesFactory.create(getAppContextProvider));
    // Built from the Application provider, so its only ordering need is to follow the line that
    // assigns applicationProvider.
    this.getGlideInstanceProvider = DoubleCheck.provider(AppModule_GetGlideInstanceFactory.create(applicationProvider));
    // No inputs, so it could sit anywhere in this block. One Gson instance serves every activity
    // that asks for it.
    this.provideGSONProvider = DoubleCheck.provider(AppModule_ProvideGSONFactory.create());
    // Must follow the preferences line because it takes getSharedPreferencesProvider as input.
    // Example: the first MainActivity injection asks for the editor, which pulls the preferences,
    // which pulls the context, which pulls the Application, each made once.
    this.getEditorProvider = DoubleCheck.provider(AppModule_GetEditorFactory.create(getSharedPreferencesProvider));
    // Must follow the Glide line because it takes getGlideInstanceProvider as input. The resulting
    // background builder is shared by all 19 activities that receive it.
    this.getBackgroundImgProvider = DoubleCheck.provider(AppModule_GetBackgroundImgFactory.create(getGlideInstanceProvider));
    // No inputs; cached like the other client, so every injected activity holds the same instance.
    this.provideTivanRetrofitProvider = DoubleCheck.provider(AppModule_ProvideTivanRetrofitFactory.create());
    // Built from the shared context and placed after the context line for the same ordering reason
    // as preferences.
    this.provideResourcesProvider = DoubleCheck.provider(AppModule_ProvideResourcesFactory.create(getAppContextProvider));
  }

  // Called by the application object. It gives the app the dispatching injector, through which
  // activities are later injected; nothing else is set on BaseApplication.
  @Override
  public void inject(BaseApplication app) {
    injectBaseApplication(app);
  }

  // Returns the same instance it was given. inject ignores that value, so the return exists only
  // for chaining.
  private BaseApplication injectBaseApplication(BaseApplication instance) {
    // The injector built here maps all 24 activity classes, so it can handle any of them later.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Injector for WelcomeActivity. The constructor keeps nothing, and inject has an empty body, so
  // calling it leaves every field of the activity as it was, including its Android injector.
  private final class WelcomeActivitySubcomponentImpl implements ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent {
    private WelcomeActivitySubcomponentImpl(WelcomeActivity activity) {
    }

    @Override
    public void inject(WelcomeActivity activity) {
    }
  }

  // Returned fresh by the Welcome provider for each lookup; create is the single step between a
  // map lookup and the subcomponent.
  private final class WelcomeActivitySubcomponentFactory implements ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent create(
        WelcomeActivity activity) {
      // checkNotNull throws NullPointerException for a null activity, so a null never reaches the
      // subcomponent constructor.
      Preconditions.checkNotNull(activity);
      return new WelcomeActivitySubcomponentImpl(activity);
    }
  }

  // Injector for TourActivity. It takes the activity in its constructor but keeps nothing, and
  // reads every value from the outer component's cached providers at inject time.
  private final class TourActivitySubcomponentImpl implements ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent {
    private TourActivitySubcomponentImpl(TourActivity activity) {
    }

    @Override
    public void inject(TourActivity activity) {
      // The public inject forwards to the private helper, which returns the instance; the return
      // value is dropped here.
      injectTourActivity(activity);
    }

    /**
     * TourActivity receives seven services, every shared one except the preferences editor. Each
     * get on a cached provider may build that service the first time any activity asks for it.
     */
    private TourActivity injectTourActivity(TourActivity instance) {
      // The Android injector goes in first and is a new DispatchingAndroidInjector with a fresh
      // 24-entry map each time.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Main API client; the same object is given to every other activity that receives it.
      TourActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      TourActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      TourActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      // The Glide manager and the background builder on the line after come from related
      // providers: the background builder is derived from this same cached manager.
      TourActivity_MembersInjector.injectGlideManager(instance, getGlideInstanceProvider.get());
      TourActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      TourActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      // TourActivity is one of four activities that get both API clients.
      TourActivity_MembersInjector.injectTivanAPI(instance, provideTivanRetrofitProvider.get());
      return instance;
    }
  }

  private final class TourActivitySubcomponentFactory implements ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeTourActivity.TourActivitySubcomponent create(
        TourActivity activity) {
      Preconditions.checkNotNull(activity);
      return new TourActivitySubcomponentImpl(activity);
    }
  }

  // Injector for ProfileActivity; the constructor argument is unused and nothing is stored.
  private final class ProfileActivitySubcomponentImpl implements ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent {
    private ProfileActivitySubcomponentImpl(ProfileActivity activity) {
    }

    @Override
    public void inject(ProfileActivity activity) {
      injectProfileActivity(activity);
    }

    /**
     * ProfileActivity gets the main API, Gson, Resources, preferences and background builder, but
     * neither the Glide manager nor the second API client.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      // Comes before the service fields; the service gets that follow do not depend on it, since
      // each reads its own cached provider.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ProfileActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      ProfileActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      ProfileActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      ProfileActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      ProfileActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for ProfileActivity; creates one subcomponent per call after the null check.
  private final class ProfileActivitySubcomponentFactory implements ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeProfileActivity.ProfileActivitySubcomponent create(
        ProfileActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ProfileActivitySubcomponentImpl(activity);
    }
  }

  // Injector for NotificationFeedActivity, one of the lightest: only the Android injector, Gson
  // and the background builder.
  private final class NotificationFeedActivitySubcomponentImpl implements ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent {
    private NotificationFeedActivitySubcomponentImpl(NotificationFeedActivity activity) {
    }

    @Override
    public void inject(NotificationFeedActivity activity) {
      injectNotificationFeedActivity(activity);
    }

    /**
     * Unlike most activity injectors it receives no API client or preferences, so injecting it
     * never causes either of those to be built.
     */
    private NotificationFeedActivity injectNotificationFeedActivity(
        NotificationFeedActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      NotificationFeedActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      NotificationFeedActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for the feed activity; a null activity throws at the check instead of being injected.
  private final class NotificationFeedActivitySubcomponentFactory implements ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeNotificationFeed.NotificationFeedActivitySubcomponent create(
        NotificationFeedActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NotificationFeedActivitySubcomponentImpl(activity);
    }
  }

  // Injector for the Notifications activity. Its constructor parameter is named differently from
  // the others but is likewise not kept.
  private final class NotificationsSubcomponentImpl implements ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent {
    private NotificationsSubcomponentImpl(Notifications notifications) {
    }

    @Override
    public void inject(Notifications activity) {
      injectNotifications(activity);
    }

    /**
     * Receives the main API, Gson, preferences, Resources and background builder. The order of the
     * calls does not matter, because no injection here reads a field set by an earlier one.
     */
    private Notifications injectNotifications(Notifications instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      Notifications_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      Notifications_MembersInjector.injectGson(instance, provideGSONProvider.get());
      Notifications_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      Notifications_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      Notifications_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for Notifications; it validates the argument and wraps it in a new subcomponent each
  // time.
  private final class NotificationsSubcomponentFactory implements ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeNotifications.NotificationsSubcomponent create(
        Notifications notifications) {
      Preconditions.checkNotNull(notifications);
      return new NotificationsSubcomponentImpl(notifications);
    }
  }

  // Injector for MapActivity; keeps no state of its own.
  private final class MapActivitySubcomponentImpl implements ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent {
    private MapActivitySubcomponentImpl(MapActivity activity) {
    }

    @Override
    public void inject(MapActivity activity) {
      injectMapActivity(activity);
    }

    /**
     * MapActivity receives the Glide manager but not the background builder, so injecting it alone
     * creates the manager without the derived builder.
     */
    private MapActivity injectMapActivity(MapActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MapActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      MapActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      MapActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      MapActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      MapActivity_MembersInjector.injectGlideManager(instance, getGlideInstanceProvider.get());
      return instance;
    }
  }

  // Factory for MapActivity; rejects null before building a subcomponent.
  private final class MapActivitySubcomponentFactory implements ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeMapActivity.MapActivitySubcomponent create(
        MapActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MapActivitySubcomponentImpl(activity);
    }
  }

  // Injector for FencesActivity, with no constructor state.
  private final class FencesActivitySubcomponentImpl implements ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent {
    private FencesActivitySubcomponentImpl(FencesActivity activity) {
    }

    @Override
    public void inject(FencesActivity activity) {
      injectFencesActivity(activity);
    }

    /**
     * Fences gets the main API, Gson, preferences and background builder, and no Resources.
     */
    private FencesActivity injectFencesActivity(FencesActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      FencesActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      FencesActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      FencesActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      FencesActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for FencesActivity; one new subcomponent per create call.
  private final class FencesActivitySubcomponentFactory implements ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeFencesActivity.FencesActivitySubcomponent create(
        FencesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FencesActivitySubcomponentImpl(activity);
    }
  }

  // Injector for EnteranceActivity; like the Welcome injector, its inject body is empty and sets
  // nothing.
  private final class EnteranceActivitySubcomponentImpl implements ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent {
    private EnteranceActivitySubcomponentImpl(EnteranceActivity activity) {
    }

    @Override
    public void inject(EnteranceActivity activity) {
    }
  }

  // Still performs the null check, so a null activity throws even though inject would do nothing.
  private final class EnteranceActivitySubcomponentFactory implements ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeEnteranceActivity.EnteranceActivitySubcomponent create(
        EnteranceActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EnteranceActivitySubcomponentImpl(activity);
    }
  }

  // Injector for DevicesAndProfilesActivity; the activity argument is unused.
  private final class DevicesAndProfilesActivitySubcomponentImpl implements ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent {
    private DevicesAndProfilesActivitySubcomponentImpl(DevicesAndProfilesActivity activity) {
    }

    @Override
    public void inject(DevicesAndProfilesActivity activity) {
      injectDevicesAndProfilesActivity(activity);
    }

    /**
     * Receives the main API, Gson, preferences, Resources and background builder: the same five
     * services as Notifications, set in a different order.
     */
    private DevicesAndProfilesActivity injectDevicesAndProfilesActivity(
        DevicesAndProfilesActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DevicesAndProfilesActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      DevicesAndProfilesActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      DevicesAndProfilesActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      DevicesAndProfilesActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      DevicesAndProfilesActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for DevicesAndProfilesActivity; validates and wraps the activity.
  private final class DevicesAndProfilesActivitySubcomponentFactory implements ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeDevicesAndProfilesActivity.DevicesAndProfilesActivitySubcomponent create(
        DevicesAndProfilesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DevicesAndProfilesActivitySubcomponentImpl(activity);
    }
  }

  // Injector for CallChildActivity; keeps nothing from its constructor.
  private final class CallChildActivitySubcomponentImpl implements ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent {
    private CallChildActivitySubcomponentImpl(CallChildActivity activity) {
    }

    @Override
    public void inject(CallChildActivity activity) {
      injectCallChildActivity(activity);
    }

    /**
     * CallChildActivity receives the API client, preferences and the background builder. It has no
     * Gson.
     */
    private CallChildActivity injectCallChildActivity(CallChildActivity instance) {
      // As in every non-empty injector, the Android injector is set before the service fields.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CallChildActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      CallChildActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      CallChildActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for CallChildActivity; a null argument throws before the subcomponent exists.
  private final class CallChildActivitySubcomponentFactory implements ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeCallChildActivity.CallChildActivitySubcomponent create(
        CallChildActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CallChildActivitySubcomponentImpl(activity);
    }
  }

  // Injector for CalendarActivity, with no stored state.
  private final class CalendarActivitySubcomponentImpl implements ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent {
    private CalendarActivitySubcomponentImpl(CalendarActivity activity) {
    }

    @Override
    public void inject(CalendarActivity activity) {
      injectCalendarActivity(activity);
    }

    /**
     * Calendar gets the main API, Gson, preferences and background builder, the same four services
     * as Fences and Bedtime.
     */
    private CalendarActivity injectCalendarActivity(CalendarActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CalendarActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      CalendarActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      CalendarActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      CalendarActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for CalendarActivity; one subcomponent per create call.
  private final class CalendarActivitySubcomponentFactory implements ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeCalendarActivity.CalendarActivitySubcomponent create(
        CalendarActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CalendarActivitySubcomponentImpl(activity);
    }
  }

  // Injector for BedtimeActivity; the argument is discarded.
  private final class BedtimeActivitySubcomponentImpl implements ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent {
    private BedtimeActivitySubcomponentImpl(BedtimeActivity activity) {
    }

    @Override
    public void inject(BedtimeActivity activity) {
      injectBedtimeActivity(activity);
    }

    /**
     * Same four services as CalendarActivity. Because all come from cached providers, Bedtime and
     * Calendar hold identical client, Gson, preferences and builder objects.
     */
    private BedtimeActivity injectBedtimeActivity(BedtimeActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BedtimeActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      BedtimeActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      BedtimeActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      BedtimeActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for BedtimeActivity; rejects null first.
  private final class BedtimeActivitySubcomponentFactory implements ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeBedtimeActivity.BedtimeActivitySubcomponent create(
        BedtimeActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BedtimeActivitySubcomponentImpl(activity);
    }
  }

  // Injector for AppLockerActivity, without stored state.
  private final class AppLockerActivitySubcomponentImpl implements ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent {
    private AppLockerActivitySubcomponentImpl(AppLockerActivity activity) {
    }

    @Override
    public void inject(AppLockerActivity activity) {
      injectAppLockerActivity(activity);
    }

    /**
     * Receives the main API, preferences, Gson and background builder; apart from call order this
     * matches Calendar and Bedtime.
     */
    private AppLockerActivity injectAppLockerActivity(AppLockerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AppLockerActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      AppLockerActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      AppLockerActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      AppLockerActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for AppLockerActivity; validates, then builds a subcomponent.
  private final class AppLockerActivitySubcomponentFactory implements ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeAppLockerActivity.AppLockerActivitySubcomponent create(
        AppLockerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AppLockerActivitySubcomponentImpl(activity);
    }
  }

  // Injector for AffiliateActivity; nothing is kept from the constructor.
  private final class AffiliateActivitySubcomponentImpl implements ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent {
    private AffiliateActivitySubcomponentImpl(AffiliateActivity activity) {
    }

    @Override
    public void inject(AffiliateActivity activity) {
      injectAffiliateActivity(activity);
    }

    /**
     * Affiliate gets both API clients together with preferences, Gson and the background builder.
     * The second client is built here on first use if no earlier activity asked for it.
     */
    private AffiliateActivity injectAffiliateActivity(AffiliateActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AffiliateActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      AffiliateActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      AffiliateActivity_MembersInjector.injectTivanAPI(instance, provideTivanRetrofitProvider.get());
      AffiliateActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      AffiliateActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for AffiliateActivity; throws on a null activity.
  private final class AffiliateActivitySubcomponentFactory implements ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeAffiliateActivity.AffiliateActivitySubcomponent create(
        AffiliateActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AffiliateActivitySubcomponentImpl(activity);
    }
  }

  // Injector for AddDeviceTour; its parameter is called tour but is not kept.
  private final class AddDeviceTourSubcomponentImpl implements ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent {
    private AddDeviceTourSubcomponentImpl(AddDeviceTour tour) {
    }

    @Override
    public void inject(AddDeviceTour tour) {
      injectAddDeviceTour(tour);
    }

    /**
     * AddDeviceTour receives the second API client but not the main one, along with preferences,
     * the background builder and Gson.
     */
    private AddDeviceTour injectAddDeviceTour(AddDeviceTour instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AddDeviceTour_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      AddDeviceTour_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      AddDeviceTour_MembersInjector.injectTivanAPI(instance, provideTivanRetrofitProvider.get());
      AddDeviceTour_MembersInjector.injectGson(instance, provideGSONProvider.get());
      return instance;
    }
  }

  // Factory for AddDeviceTour; the null check uses the same parameter name.
  private final class AddDeviceTourSubcomponentFactory implements ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeAddDeviceTour.AddDeviceTourSubcomponent create(
        AddDeviceTour tour) {
      Preconditions.checkNotNull(tour);
      return new AddDeviceTourSubcomponentImpl(tour);
    }
  }

  // Injector for IncomingCallActivity; no constructor state.
  private final class IncomingCallActivitySubcomponentImpl implements ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent {
    private IncomingCallActivitySubcomponentImpl(IncomingCallActivity activity) {
    }

    @Override
    public void inject(IncomingCallActivity activity) {
      injectIncomingCallActivity(activity);
    }

    /**
     * Only the Android injector and the background builder are set. Injecting this activity first
     * therefore creates only the Glide manager and that builder among the shared services.
     */
    private IncomingCallActivity injectIncomingCallActivity(IncomingCallActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      IncomingCallActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for IncomingCallActivity; null-checks, then wraps.
  private final class IncomingCallActivitySubcomponentFactory implements ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeIncomingCallActivity.IncomingCallActivitySubcomponent create(
        IncomingCallActivity activity) {
      Preconditions.checkNotNull(activity);
      return new IncomingCallActivitySubcomponentImpl(activity);
    }
  }

  // Injector for ForgotPassActivity; the argument is ignored.
  private final class ForgotPassActivitySubcomponentImpl implements ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent {
    private ForgotPassActivitySubcomponentImpl(ForgotPassActivity activity) {
    }

    @Override
    public void inject(ForgotPassActivity activity) {
      injectForgotPassActivity(activity);
    }

    /**
     * ForgotPass gets the main API, Gson, Resources and background builder, and no preferences, so
     * it alone never causes the preferences object to be opened.
     */
    private ForgotPassActivity injectForgotPassActivity(ForgotPassActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ForgotPassActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      ForgotPassActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      ForgotPassActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      ForgotPassActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for ForgotPassActivity; one subcomponent per create.
  private final class ForgotPassActivitySubcomponentFactory implements ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeForgotPassActivity.ForgotPassActivitySubcomponent create(
        ForgotPassActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ForgotPassActivitySubcomponentImpl(activity);
    }
  }

  // Injector for AddFenceActivity, keeping no state.
  private final class AddFenceActivitySubcomponentImpl implements ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent {
    private AddFenceActivitySubcomponentImpl(AddFenceActivity activity) {
    }

    @Override
    public void inject(AddFenceActivity activity) {
      injectAddFenceActivity(activity);
    }

    /**
     * AddFence receives the main API, Gson and preferences, and no background builder.
     */
    private AddFenceActivity injectAddFenceActivity(AddFenceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AddFenceActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      AddFenceActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      AddFenceActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      return instance;
    }
  }

  // Factory for AddFenceActivity; rejects null first.
  private final class AddFenceActivitySubcomponentFactory implements ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeAddFenceActivity.AddFenceActivitySubcomponent create(
        AddFenceActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AddFenceActivitySubcomponentImpl(activity);
    }
  }

  // Injector for RegisterActivity; constructor state is not kept.
  private final class RegisterActivitySubcomponentImpl implements ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent {
    private RegisterActivitySubcomponentImpl(RegisterActivity activity) {
    }

    @Override
    public void inject(RegisterActivity activity) {
      injectRegisterActivity(activity);
    }

    /**
     * Register receives preferences, Resources, the main API and Gson, and no background builder.
     * LoginActivity gets this same set in the same order.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      RegisterActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      RegisterActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      RegisterActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      RegisterActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      return instance;
    }
  }

  // Factory for RegisterActivity; validates, then creates.
  private final class RegisterActivitySubcomponentFactory implements ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeRegisterActivity.RegisterActivitySubcomponent create(
        RegisterActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RegisterActivitySubcomponentImpl(activity);
    }
  }

  // Injector for AddProfileActivity; nothing stored.
  private final class AddProfileActivitySubcomponentImpl implements ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent {
    private AddProfileActivitySubcomponentImpl(AddProfileActivity activity) {
    }

    @Override
    public void inject(AddProfileActivity activity) {
      injectAddProfileActivity(activity);
    }

    /**
     * Gets preferences, the main API, Gson and the background builder, in that order.
     */
    private AddProfileActivity injectAddProfileActivity(AddProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      AddProfileActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      AddProfileActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      AddProfileActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      AddProfileActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for AddProfileActivity; throws on null.
  private final class AddProfileActivitySubcomponentFactory implements ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeAddProfileActivity.AddProfileActivitySubcomponent create(
        AddProfileActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AddProfileActivitySubcomponentImpl(activity);
    }
  }

  // Injector for LoginActivity; the activity argument is discarded.
  private final class LoginActivitySubcomponentImpl implements ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Same four services as RegisterActivity. Since they are cached, a login and a register screen
     * share one API client and one preferences object.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      LoginActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      LoginActivity_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      LoginActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      LoginActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      return instance;
    }
  }

  // Factory for LoginActivity; one subcomponent per create call.
  private final class LoginActivitySubcomponentFactory implements ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeLoginActivity.LoginActivitySubcomponent create(
        LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  // Injector for HelpActivity; stores nothing.
  private final class HelpActivitySubcomponentImpl implements ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent {
    private HelpActivitySubcomponentImpl(HelpActivity activity) {
    }

    @Override
    public void inject(HelpActivity activity) {
      injectHelpActivity(activity);
    }

    /**
     * Help receives only the Android injector and the background builder, the same minimal set as
     * IncomingCall and DownloadChild.
     */
    private HelpActivity injectHelpActivity(HelpActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      HelpActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for HelpActivity; rejects a null activity.
  private final class HelpActivitySubcomponentFactory implements ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeHelpActivity.HelpActivitySubcomponent create(
        HelpActivity activity) {
      Preconditions.checkNotNull(activity);
      return new HelpActivitySubcomponentImpl(activity);
    }
  }

  // Injector for DownloadChildActivity; the argument is not kept.
  private final class DownloadChildActivitySubcomponentImpl implements ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent {
    private DownloadChildActivitySubcomponentImpl(DownloadChildActivity activity) {
    }

    @Override
    public void inject(DownloadChildActivity activity) {
      injectDownloadChildActivity(activity);
    }

    /**
     * Gets only the Android injector and the shared background builder.
     */
    private DownloadChildActivity injectDownloadChildActivity(DownloadChildActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DownloadChildActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      return instance;
    }
  }

  // Factory for DownloadChildActivity; validates, then builds.
  private final class DownloadChildActivitySubcomponentFactory implements ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeDownloadChild.DownloadChildActivitySubcomponent create(
        DownloadChildActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DownloadChildActivitySubcomponentImpl(activity);
    }
  }

  // Injector for MainActivity, the activity that receives the most values.
  private final class MainActivitySubcomponentImpl implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Main makes eight service injections: the main API, preferences, the Glide manager twice,
     * Gson, the editor, the background builder and the second API. It is the only activity given
     * the editor.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectApiInterface(instance, provideRetrofitInstanceProvider.get());
      MainActivity_MembersInjector.injectSharedPreferences(instance, getSharedPreferencesProvider.get());
      // First of two fields filled from the same provider; see the requestManager line below.
      MainActivity_MembersInjector.injectGlideManager(instance, getGlideInstanceProvider.get());
      MainActivity_MembersInjector.injectGson(instance, provideGSONProvider.get());
      // Reads getGlideInstanceProvider again. Because that provider is cached, glideManager and
      // requestManager end up referring to one RequestManager object, not two.
      MainActivity_MembersInjector.injectRequestManager(instance, getGlideInstanceProvider.get());
      MainActivity_MembersInjector.injectEditor(instance, getEditorProvider.get());
      MainActivity_MembersInjector.injectBgDrawableInstance(instance, getBackgroundImgProvider.get());
      MainActivity_MembersInjector.injectTivanAPI(instance, provideTivanRetrofitProvider.get());
      return instance;
    }
  }

  // Factory for MainActivity; a null activity throws before a subcomponent is created.
  private final class MainActivitySubcomponentFactory implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  // Collects the single required input, the Application, before building. It is static, so it can
  // exist before any component does.
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called; build checks it before using it.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null Application throws at once here, not later at build. Calling this twice keeps only
      // the last value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Fails if application(...) was never called, so a component is never built without its root
      // input.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build makes a separate component with its own cached services. Two components built
      // from one builder would not share an API client, Gson or preferences object.
      return new DaggerAppComponent(application);
    }
  }
}
