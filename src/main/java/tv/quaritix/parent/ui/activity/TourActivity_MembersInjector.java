/*
 * Assigns TourActivity's injected dependencies from Dagger providers, including API clients, Gson,
 * Resources, Glide objects and SharedPreferences. The constructor and create only keep the
 * providers, and nothing is resolved until injectMembers runs. injectMembers then calls get() on
 * each provider and writes the result into the activity through static setters that assign the
 * fields directly. Because of this, those fields in TourActivity must be visible within the
 * package rather than private.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.TivanAPI;

public final class TourActivity_MembersInjector implements MembersInjector<TourActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RequestManager> glideManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Supplies a Glide RequestBuilder already typed for Drawable results, which the activity
   * receives ready to load into.
   */
  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  private final Provider<TivanAPI> tivanAPIProvider;

  /**
   * Stores the eight providers without calling any of them, so no dependency is created until
   * injectMembers. create takes the same parameters in the same order.
   */
  public TourActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<APIInterface> apiInterfaceProvider, Provider<Gson> gsonProvider, Provider<Resources> resourcesProvider, Provider<RequestManager> glideManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider, Provider<TivanAPI> tivanAPIProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.resourcesProvider = resourcesProvider;
    this.glideManagerProvider = glideManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
    this.tivanAPIProvider = tivanAPIProvider;
  }

  public static MembersInjector<TourActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestManager> glideManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider,
      Provider<TivanAPI> tivanAPIProvider) {
    return new TourActivity_MembersInjector(androidInjectorProvider, apiInterfaceProvider, gsonProvider, resourcesProvider, glideManagerProvider, sharedPreferencesProvider, bgDrawableInstanceProvider, tivanAPIProvider);
  }

  /**
   * The base class's Android injector is set first, then the activity's own fields in the order
   * the providers were declared. Each get() runs per injection, so whether two activities share an
   * instance depends on the provider's scoping.
   */
  @Override
  public void injectMembers(TourActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectGlideManager(instance, glideManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
    injectTivanAPI(instance, tivanAPIProvider.get());
  }

  /**
   * Each static setter assigns one field directly. It can be called on its own to set a single
   * dependency without a provider, and injectMembers uses it for each field.
   */
  public static void injectApiInterface(TourActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(TourActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectResources(TourActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectGlideManager(TourActivity instance, RequestManager glideManager) {
    instance.glideManager = glideManager;
  }

  public static void injectSharedPreferences(TourActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Receives the Drawable-typed Glide request builder from its provider and assigns it unchanged.
   */
  public static void injectBgDrawableInstance(TourActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }

  public static void injectTivanAPI(TourActivity instance, TivanAPI tivanAPI) {
    instance.tivanAPI = tivanAPI;
  }
}
