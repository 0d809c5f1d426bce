/*
 * Fills HelpActivity's single @Inject field, the background image request. injectMembers first
 * gives the base DaggerAppCompatActivity its Android injector, then takes one value from the
 * background provider and assigns it directly to the package-private field. The static
 * injectBgDrawableInstance can set that field on its own.
 */
package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public HelpActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new HelpActivity_MembersInjector(androidInjectorProvider, bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    // HelpActivity.onCreate dereferences bgDrawableInstance, so this injection has to finish
    // before that line runs.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectBgDrawableInstance(HelpActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
