/*
 * Fills in a CallChildActivity's dependencies under Dagger's MembersInjector contract. It differs
 * from the other activity injectors in that no Gson is given. The injector holds four Providers.
 * injectMembers takes one value from each and writes it into the activity: first the Android
 * injector through the DaggerAppCompatActivity injector, then the API interface, SharedPreferences
 * and the background image request. The static inject methods set one field each, so the
 * activity's @Inject fields have to stay reachable from this package.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class CallChildActivity_MembersInjector implements MembersInjector<CallChildActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public CallChildActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * Wraps the constructor. The four providers must come in the order of the fields they fill.
   */
  public static MembersInjector<CallChildActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new CallChildActivity_MembersInjector(
        androidInjectorProvider, apiInterfaceProvider, sharedPreferencesProvider, bgDrawableInstanceProvider);
  }

  /**
   * Every provider is read once per activity. Whether instances are shared across activities
   * depends on each provider's scope.
   */
  @Override
  public void injectMembers(CallChildActivity instance) {
    // The superclass's Android injector is set first, through the DaggerAppCompatActivity
    // injector.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectApiInterface(CallChildActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectSharedPreferences(
      CallChildActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The request builder is stored as given; CallChildActivity loads it into its background view
   * when the outgoing screen is built.
   */
  public static void injectBgDrawableInstance(
      CallChildActivity instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
