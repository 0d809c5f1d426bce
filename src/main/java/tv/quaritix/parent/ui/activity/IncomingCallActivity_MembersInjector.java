/*
 * Fills the injectable fields of an IncomingCallActivity from two providers: the Android injector
 * held by its DaggerAppCompatActivity base, and a Glide request builder for a background drawable.
 * create or the constructor only stores the providers, and injectMembers takes a fresh value from
 * each on every call.
 */
package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class IncomingCallActivity_MembersInjector implements MembersInjector<IncomingCallActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public IncomingCallActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  public static MembersInjector<IncomingCallActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new IncomingCallActivity_MembersInjector(androidInjectorProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(IncomingCallActivity instance) {
    // The base class's injector is set before the activity's own field, and each provider's get()
    // runs once per injectMembers call.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  /**
   * Assigns the field directly, so bgDrawableInstance on IncomingCallActivity has to stay
   * non-private for this to compile.
   */
  public static void injectBgDrawableInstance(IncomingCallActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
