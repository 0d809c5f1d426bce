/*
 * Dagger calls injectMembers with a newly built DevicesAndProfilesActivity; one Provider is read
 * for each dependency, and each get() result is written into the matching field. The android
 * injector is set first through the superclass injector, then the activity's own five fields.
 * create is a static factory that does the same as the constructor, and the static inject methods
 * let each field be set on its own.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

/**
 * Dagger injector for DevicesAndProfilesActivity. It holds one Provider per injected field and writes each field
 * directly, so those fields must not be private.
 */
public final class DevicesAndProfilesActivity_MembersInjector implements MembersInjector<DevicesAndProfilesActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that the DaggerAppCompatActivity superclass expects.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  /**
   * The parameter order matches the field order; create passes its arguments in this same order.
   */
  public DevicesAndProfilesActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.resourcesProvider = resourcesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  public static MembersInjector<DevicesAndProfilesActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new DevicesAndProfilesActivity_MembersInjector(
        androidInjectorProvider,
        apiInterfaceProvider,
        gsonProvider,
        sharedPreferencesProvider,
        resourcesProvider,
        bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(DevicesAndProfilesActivity instance) {
    // The superclass field is written before the activity's own fields; each get() is taken at
    // injection time, so the Provider decides whether instances are shared.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * Each static method sets a single field directly, so it can be used without a Provider.
   */
  public static void injectApiInterface(DevicesAndProfilesActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(DevicesAndProfilesActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSharedPreferences(DevicesAndProfilesActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectResources(DevicesAndProfilesActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectBgDrawableInstance(DevicesAndProfilesActivity instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
