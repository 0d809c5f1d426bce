/*
 * Fills the dependency fields of an AppLockerActivity. It holds five providers, and injectMembers
 * pulls one value from each and writes it into the activity. The Android injector is set through
 * DaggerAppCompatActivity's own injector. The API client, shared preferences, Gson and Glide
 * drawable request builder are assigned straight to the activity's fields.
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

public final class AppLockerActivity_MembersInjector implements MembersInjector<AppLockerActivity> {
  /**
   * Each provider is asked for a value on every injectMembers call, not at construction, so
   * building this object fetches nothing.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public AppLockerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * A static factory with the same arguments as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<AppLockerActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new AppLockerActivity_MembersInjector(androidInjectorProvider, apiInterfaceProvider, sharedPreferencesProvider, gsonProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(AppLockerActivity instance) {
    // The inherited androidInjector field is set through the parent class's injector, since it
    // belongs to DaggerAppCompatActivity rather than AppLockerActivity.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * These static setters write fields directly, so those fields in AppLockerActivity must stay
   * visible to this package. They can also set one field alone, for example in a test.
   */
  public static void injectApiInterface(AppLockerActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectSharedPreferences(AppLockerActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGson(AppLockerActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectBgDrawableInstance(AppLockerActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    // Only the Glide request builder is stored here; no image is loaded by this assignment.
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
