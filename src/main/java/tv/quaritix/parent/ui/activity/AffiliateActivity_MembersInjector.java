/*
 * Fills the injectable fields of AffiliateActivity from providers, in the same pattern as the
 * add-profile injector but with one extra dependency. injectMembers injects the base activity's
 * Android injector first. It then sets the shared preferences, the API interface, the TivanAPI
 * client, Gson and the background drawable builder. Each static inject method sets one field
 * directly, so it can be used on its own.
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
import tv.quaritix.parent.util.TivanAPI;

public final class AffiliateActivity_MembersInjector implements MembersInjector<AffiliateActivity> {
  /**
   * Each provider's get is called once per injectMembers call, so a scoped or unscoped binding
   * decides whether instances are shared.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  /**
   * Supplies the second API client. This is the only dependency here that AddProfileActivity does
   * not take.
   */
  private final Provider<TivanAPI> tivanAPIProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  /**
   * Stores the six providers. Their order matches the parameters of create.
   */
  public AffiliateActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<TivanAPI> tivanAPIProvider, Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.tivanAPIProvider = tivanAPIProvider;
    this.gsonProvider = gsonProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * Static factory with the same providers in the same order as the constructor.
   */
  public static MembersInjector<AffiliateActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<APIInterface> apiInterfaceProvider, Provider<TivanAPI> tivanAPIProvider,
      Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new AffiliateActivity_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, apiInterfaceProvider, tivanAPIProvider, gsonProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(AffiliateActivity instance) {
    // Base injection comes first, then the five activity fields, each set from a fresh provider
    // call.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectTivanAPI(instance, tivanAPIProvider.get());
    injectGson(instance, gsonProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * Field writes are direct, so every injected field must stay non-private and in this package.
   */
  public static void injectSharedPreferences(AffiliateActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectApiInterface(AffiliateActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  /**
   * Sets the TivanAPI field on its own. It can be used without the other injections.
   */
  public static void injectTivanAPI(AffiliateActivity instance, TivanAPI tivanAPI) {
    instance.tivanAPI = tivanAPI;
  }

  public static void injectGson(AffiliateActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectBgDrawableInstance(AffiliateActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
