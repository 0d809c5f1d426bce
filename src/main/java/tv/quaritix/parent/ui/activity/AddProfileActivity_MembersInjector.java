/*
 * Fills the injectable fields of AddProfileActivity from providers. injectMembers first injects
 * the base activity's Android injector, then sets the shared preferences, API interface, Gson and
 * background drawable builder in that order. Each static inject method sets one field, so it can
 * also be called alone.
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

public final class AddProfileActivity_MembersInjector implements MembersInjector<AddProfileActivity> {
  /**
   * Each provider is queried once per injectMembers call, and get is called on every injection.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  /**
   * Stores the five providers. Their order matches the parameter order of create.
   */
  public AddProfileActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the same providers in the same order.
   */
  public static MembersInjector<AddProfileActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new AddProfileActivity_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, apiInterfaceProvider, gsonProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(AddProfileActivity instance) {
    // The base class injector runs first, and the activity's own fields follow.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package and not be private.
   */
  public static void injectSharedPreferences(AddProfileActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectApiInterface(AddProfileActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(AddProfileActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectBgDrawableInstance(AddProfileActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
