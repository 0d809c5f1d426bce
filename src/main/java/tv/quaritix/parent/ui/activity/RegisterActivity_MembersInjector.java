/*
 * Fills RegisterActivity's injected fields from Dagger providers. The constructor or create only
 * stores one Provider per dependency, and injectMembers later pulls a value from each and assigns
 * it, starting with the Android injector that DaggerAppCompatActivity needs. The static inject
 * methods write the fields directly, so those fields in RegisterActivity cannot be private.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  public RegisterActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.resourcesProvider = resourcesProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider) {
    return new RegisterActivity_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, resourcesProvider, apiInterfaceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * These static setters assign one field each without going through a provider, and injectMembers
   * uses them for every field.
   */
  public static void injectSharedPreferences(RegisterActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectResources(RegisterActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApiInterface(RegisterActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(RegisterActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
