/*
 * Fills ForgotPassActivity's @Inject fields from providers. injectMembers first hands the base
 * DaggerAppCompatActivity its Android injector, then takes one value from each provider and writes
 * it straight into the matching field. Direct assignment works because those fields are
 * package-private and this class is in the same package. Each static inject method sets one field
 * and can also be called on its own.
 */
package tv.quaritix.parent.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;

public final class ForgotPassActivity_MembersInjector implements MembersInjector<ForgotPassActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  /**
   * Keeps providers rather than values, so each injectMembers call asks them again. Whether that
   * returns a shared or a new object depends on how each provider is scoped.
   */
  public ForgotPassActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.gsonProvider = gsonProvider;
    this.resourcesProvider = resourcesProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ForgotPassActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new ForgotPassActivity_MembersInjector(androidInjectorProvider, apiInterfaceProvider, gsonProvider, resourcesProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(ForgotPassActivity instance) {
    // The base class is injected first, then the four activity fields, each taken from its
    // provider once per call.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectGson(instance, gsonProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectApiInterface(ForgotPassActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectGson(ForgotPassActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectResources(ForgotPassActivity instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectBgDrawableInstance(ForgotPassActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
