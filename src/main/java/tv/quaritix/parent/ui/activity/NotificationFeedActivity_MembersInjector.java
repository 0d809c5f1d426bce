/*
 * Injects a NotificationFeedActivity from three stored providers. injectMembers first hands the
 * Android injector to the DaggerAppCompatActivity base, then sets the Gson field and the Glide
 * background RequestBuilder field through static setters that can also be called on their own.
 */
package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class NotificationFeedActivity_MembersInjector implements MembersInjector<NotificationFeedActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public NotificationFeedActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.gsonProvider = gsonProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  public static MembersInjector<NotificationFeedActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Gson> gsonProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new NotificationFeedActivity_MembersInjector(
        androidInjectorProvider,
        gsonProvider,
        bgDrawableInstanceProvider);
  }

  /**
   * Each provider is asked for a new value on every call, so calling this again replaces whatever
   * the fields held before.
   */
  @Override
  public void injectMembers(NotificationFeedActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectGson(instance, gsonProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectGson(NotificationFeedActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The activity receives whatever RequestBuilder the provider returns, so any options already set
   * on that builder come with it.
   */
  public static void injectBgDrawableInstance(NotificationFeedActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
