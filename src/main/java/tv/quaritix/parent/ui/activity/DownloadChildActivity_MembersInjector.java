package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for DownloadChildActivity. It holds one Provider per injected field and writes each field
 * directly, so those fields must not be private.
 */
public final class DownloadChildActivity_MembersInjector implements MembersInjector<DownloadChildActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  public DownloadChildActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
  }

  public static MembersInjector<DownloadChildActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider) {
    return new DownloadChildActivity_MembersInjector(
        androidInjectorProvider,
        bgDrawableInstanceProvider);
  }

  @Override
  public void injectMembers(DownloadChildActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
  }

  public static void injectBgDrawableInstance(DownloadChildActivity instance, RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }
}
