/*
 * Fills the @Inject fields of LoginActivity: first the base class's Android injector, then
 * SharedPreferences, Resources, APIInterface and Gson, each from its own provider. The constructor
 * only stores the providers. injectMembers calls get() on each provider every time it runs, and
 * the static inject methods let a single field be set directly.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  public LoginActivity_MembersInjector(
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

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Resources> resourcesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider) {
    return new LoginActivity_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, resourcesProvider, apiInterfaceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The base class field is set first and the activity's own fields follow in a fixed order,
    // though none of these assignments depends on another.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns straight to the field, so the matching LoginActivity fields must stay non-private.
   * They are read in logUser and finishAuth, so injection has to happen before either runs.
   */
  public static void injectSharedPreferences(LoginActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectResources(LoginActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApiInterface(LoginActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(LoginActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
