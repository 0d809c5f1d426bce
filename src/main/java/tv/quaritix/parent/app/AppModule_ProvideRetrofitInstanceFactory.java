/*
 * Supplies the APIInterface client by calling AppModule.provideRetrofitInstance and rejecting a
 * null result with NullPointerException.
 */
package tv.quaritix.parent.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.quaritix.parent.util.APIInterface;

public final class AppModule_ProvideRetrofitInstanceFactory implements Factory<APIInterface> {
  private static final AppModule_ProvideRetrofitInstanceFactory INSTANCE = new AppModule_ProvideRetrofitInstanceFactory();

  @Override
  public APIInterface get() {
    // Each get call runs the provider again, building a new Retrofit client; the factory itself
    // caches nothing.
    return provideRetrofitInstance();
  }

  public static AppModule_ProvideRetrofitInstanceFactory create() {
    return INSTANCE;
  }

  public static APIInterface provideRetrofitInstance() {
    return Preconditions.checkNotNull(
        AppModule.provideRetrofitInstance(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
