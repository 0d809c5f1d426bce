/*
 * Fills in a CalendarActivity's dependencies under Dagger's MembersInjector contract. The injector
 * holds a Provider for each of five dependencies. On each injectMembers call it takes one value
 * from each provider and writes it into the activity: first the DaggerAppCompatActivity's Android
 * injector, then the API interface, Gson, SharedPreferences and the background image request. The
 * static inject methods each write a single field, which lets the fields be set separately. That
 * works only while those activity fields stay package-visible.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class CalendarActivity_MembersInjector implements MembersInjector<CalendarActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public CalendarActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * Static factory that wraps the constructor. It takes the providers in the same order, and that
   * order must match the field each one fills.
   */
  public static MembersInjector<CalendarActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new CalendarActivity_MembersInjector(
        androidInjectorProvider,
        apiInterfaceProvider,
        gsonProvider,
        sharedPreferencesProvider,
        bgDrawableInstanceProvider);
  }

  /**
   * Each provider is read once per call. A provider that is not scoped hands this activity its own
   * fresh instance.
   */
  @Override
  public void injectMembers(CalendarActivity instance) {
    // The superclass's injector is delegated to the DaggerAppCompatActivity injector rather than
    // set here.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectApiInterface(CalendarActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(CalendarActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSharedPreferences(
      CalendarActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The Glide request is stored unchanged; nothing is loaded until the activity calls into() on
   * it.
   */
  public static void injectBgDrawableInstance(
      CalendarActivity instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
