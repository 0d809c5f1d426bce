/*
 * Fills the injected fields of a Notifications activity from six stored providers. injectMembers
 * hands the Android injector to the DaggerAppCompatActivity base first and then sets the API
 * interface, Gson, SharedPreferences, Resources and background RequestBuilder fields.
 * Notifications.onCreate reads sharedPreferences, gson and bgDrawableInstance, so all of them must
 * be in place before onCreate runs; each static setter can also be called alone.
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
 * The order of the constructor parameters differs from MapActivity's injector, with
 * SharedPreferences before Resources, so callers must pass the providers in this class's order.
 */
public final class Notifications_MembersInjector implements MembersInjector<Notifications> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public Notifications_MembersInjector(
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

  public static MembersInjector<Notifications> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new Notifications_MembersInjector(
        androidInjectorProvider,
        apiInterfaceProvider,
        gsonProvider,
        sharedPreferencesProvider,
        resourcesProvider,
        bgDrawableInstanceProvider);
  }

  /**
   * Replaces all six fields on each call, taking a value from every provider once.
   */
  @Override
  public void injectMembers(Notifications instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    // Sets the preferences that onCreate reads the token from; if this step is skipped, onCreate
    // fails at its first preference read.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * Writes the package-visible field directly; changeConf calls this interface to send the
   * settings.
   */
  public static void injectApiInterface(Notifications instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(Notifications instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSharedPreferences(Notifications instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectResources(Notifications instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Supplies the builder that onCreate loads into the mainBG image view.
   */
  public static void injectBgDrawableInstance(Notifications instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
