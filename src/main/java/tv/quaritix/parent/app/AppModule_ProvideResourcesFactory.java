/*
 * Supplies Resources: get pulls a Context from its provider, passes it to
 * AppModule.provideResources, and returns the result after a null check.
 */
package tv.quaritix.parent.app;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(contextProvider.get());
  }

  public static AppModule_ProvideResourcesFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideResourcesFactory(contextProvider);
  }

  /**
   * Static form usable without a factory; a null from AppModule throws NullPointerException
   * carrying the message below.
   */
  public static Resources provideResources(Context context) {
    return Preconditions.checkNotNull(
        AppModule.provideResources(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
