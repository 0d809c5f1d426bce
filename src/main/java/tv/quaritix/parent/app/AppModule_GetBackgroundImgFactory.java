/*
 * Supplies the background image request: get obtains the RequestManager from its provider, asks
 * AppModule.getBackgroundImg for a request loading R.drawable.bg, and fails on a null result
 * instead of returning it.
 */
package tv.quaritix.parent.app;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetBackgroundImgFactory implements Factory<RequestBuilder<Drawable>> {
  private final Provider<RequestManager> requestManagerProvider;

  public AppModule_GetBackgroundImgFactory(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public RequestBuilder<Drawable> get() {
    return getBackgroundImg(requestManagerProvider.get());
  }

  public static AppModule_GetBackgroundImgFactory create(
      Provider<RequestManager> requestManagerProvider) {
    return new AppModule_GetBackgroundImgFactory(requestManagerProvider);
  }

  public static RequestBuilder<Drawable> getBackgroundImg(RequestManager manager) {
    return Preconditions.checkNotNull(
        AppModule.getBackgroundImg(manager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
