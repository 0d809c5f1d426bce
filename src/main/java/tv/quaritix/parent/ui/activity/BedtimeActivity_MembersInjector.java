/*
 * Fills in a BedtimeActivity's dependencies under Dagger's MembersInjector contract. One Provider
 * is kept for each dependency. injectMembers asks each provider for a value and writes it into the
 * activity. The Android injector goes first, through the DaggerAppCompatActivity injector; then
 * come the API interface, Gson, SharedPreferences and the background image request. Each static
 * inject method sets one field and can be called on its own, so the activity fields it writes have
 * to stay visible from this package.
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

public final class BedtimeActivity_MembersInjector implements MembersInjector<BedtimeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public BedtimeActivity_MembersInjector(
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
   * Builds the same injector as the constructor. The providers are passed in the constructor's
   * order, and swapping two of the same type would not be caught by the compiler.
   */
  public static MembersInjector<BedtimeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new BedtimeActivity_MembersInjector(
        androidInjectorProvider,
        apiInterfaceProvider,
        gsonProvider,
        sharedPreferencesProvider,
        bgDrawableInstanceProvider);
  }

  /**
   * Calls get() once on every provider for each injected activity, so whether two activities share
   * an instance depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(BedtimeActivity instance) {
    // The base class's DispatchingAndroidInjector is set before this class's own fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectApiInterface(BedtimeActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(BedtimeActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSharedPreferences(
      BedtimeActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Stores the Glide request builder as given; the activity picks the view it loads into.
   */
  public static void injectBgDrawableInstance(
      BedtimeActivity instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
