/*
 * Fills the @Inject fields of AddDeviceTour from Dagger providers. injectMembers first sets the
 * base activity's Android injector, then the shared preferences, the Glide request builder, the
 * Tivan API and Gson, in that order, each taken from its provider at that moment.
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

import tv.quaritix.parent.util.TivanAPI;

public final class AddDeviceTour_MembersInjector implements MembersInjector<AddDeviceTour> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  private final Provider<TivanAPI> tivanAPIProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Providers are stored, not their values, so every injectMembers call asks each provider again;
   * whether that yields a new or a shared object is up to the provider's scope.
   */
  public AddDeviceTour_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider,
      Provider<TivanAPI> tivanAPIProvider,
      Provider<Gson> gsonProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
    this.tivanAPIProvider = tivanAPIProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<AddDeviceTour> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider,
      Provider<TivanAPI> tivanAPIProvider,
      Provider<Gson> gsonProvider) {
    return new AddDeviceTour_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, bgDrawableInstanceProvider, tivanAPIProvider, gsonProvider);
  }

  @Override
  public void injectMembers(AddDeviceTour instance) {
    // The base DaggerAppCompatActivity field is set first, then the four fields declared in
    // AddDeviceTour.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
    injectTivanAPI(instance, tivanAPIProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static setter writes the field directly, which works because the fields are not private
   * and this class shares the activity's package.
   */
  public static void injectSharedPreferences(
      AddDeviceTour instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectBgDrawableInstance(
      AddDeviceTour instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }

  public static void injectTivanAPI(AddDeviceTour instance, TivanAPI tivanAPI) {
    instance.tivanAPI = tivanAPI;
  }

  public static void injectGson(AddDeviceTour instance, Gson gson) {
    instance.gson = gson;
  }
}
