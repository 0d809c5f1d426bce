/*
 * Supplies the graph's Context: get pulls the Application from its provider and hands it to
 * AppModule.getAppContext, whose result is returned only if non-null.
 */
package tv.quaritix.parent.app;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetAppContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModule_GetAppContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return getAppContext(applicationProvider.get());
  }

  public static AppModule_GetAppContextFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_GetAppContextFactory(applicationProvider);
  }

  /**
   * Callable without a factory instance; a null from AppModule raises a NullPointerException
   * carrying the message below.
   */
  public static Context getAppContext(Application application) {
    return Preconditions.checkNotNull(
        AppModule.getAppContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
