/*
 * Fills the @Inject fields of AddFenceActivity from Dagger providers, in the same way as the
 * AddDeviceTour injector. injectMembers sets the base activity's Android injector first, then the
 * API interface, Gson and the shared preferences, taking each from its provider at call time.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class AddFenceActivity_MembersInjector implements MembersInjector<AddFenceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Keeps the four providers; nothing is fetched until injectMembers runs.
   */
  public AddFenceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddFenceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AddFenceActivity_MembersInjector(androidInjectorProvider, apiInterfaceProvider, gsonProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddFenceActivity instance) {
    // Base-class field first, then the activity's own three fields in the order they are declared
    // here.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the non-private field directly, so the field must stay visible within this package for
   * the setter to work.
   */
  public static void injectApiInterface(
      AddFenceActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(AddFenceActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSharedPreferences(
      AddFenceActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
