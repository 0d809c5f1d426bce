/*
 * Supplies the Glide RequestManager: get fetches the Application from its provider, passes it to
 * AppModule.getGlideInstance, and returns the manager once it is checked to be non-null.
 */
package tv.quaritix.parent.app;

import android.app.Application;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetGlideInstanceFactory implements Factory<RequestManager> {
  private final Provider<Application> applicationProvider;

  public AppModule_GetGlideInstanceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RequestManager get() {
    return getGlideInstance(applicationProvider.get());
  }

  public static AppModule_GetGlideInstanceFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_GetGlideInstanceFactory(applicationProvider);
  }

  /**
   * A null manager from AppModule raises NullPointerException instead of being injected.
   */
  public static RequestManager getGlideInstance(Application application) {
    return Preconditions.checkNotNull(
        AppModule.getGlideInstance(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
