/*
 * Fills the injected fields of a MapActivity from six providers. The constructor or the static
 * create factory stores the providers, and injectMembers asks each one for an instance and writes
 * it into the activity. The Android injector goes in first, through the DaggerAppCompatActivity
 * injector, and then the API interface, Gson, Resources, SharedPreferences and Glide
 * RequestManager fields follow, each through its own static setter. Those setters can also be
 * called alone to set a single field without going through a provider.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  /**
   * Supplies the injector that the DaggerAppCompatActivity base class keeps; it is passed to the
   * base-class injector rather than to a MapActivity field.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RequestManager> glideManagerProvider;

  public MapActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestManager> glideManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glideManagerProvider = glideManagerProvider;
  }

  /**
   * Gives the same result as the constructor; the providers are only stored here, and no instance
   * is requested until injectMembers runs.
   */
  public static MembersInjector<MapActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestManager> glideManagerProvider) {
    return new MapActivity_MembersInjector(
        androidInjectorProvider,
        apiInterfaceProvider,
        gsonProvider,
        resourcesProvider,
        sharedPreferencesProvider,
        glideManagerProvider);
  }

  /**
   * Calls get() on every provider once per injection, so whether two activities share an instance
   * depends on the provider's scope and not on this class.
   */
  @Override
  public void injectMembers(MapActivity instance) {
    // Sets the base-class field before the activity's own fields, so all six are in place once
    // this method returns.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGlideManager(instance, glideManagerProvider.get());
  }

  /**
   * Writes the field directly, so apiInterface and the other four target fields of MapActivity
   * must be visible within this package and cannot be private.
   */
  public static void injectApiInterface(MapActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(MapActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectResources(MapActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectSharedPreferences(MapActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGlideManager(MapActivity instance, RequestManager glideManager) {
    instance.glideManager = glideManager;
  }
}
